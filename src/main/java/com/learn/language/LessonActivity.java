/*
 * Lists the words for the "subId" extra, loaded by WordLoader in mode 6, under the "title" extra
 * as the toolbar title. Once the words load, it highlights the word given in the "wordId" extra.
 * The menu opens either quiz screen with the same subId and title when at least four words are
 * present. onCreate calls initViews, which reads the extras and binds views, before loadWords,
 * which starts the load with subId.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.language.learnkorean.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LessonActivity extends BaseActivity implements ActivityMarker, ResultCallback {

    /**
     * Loader key, which stays 1 when the activity has no extras.
     */
    private int subId = 1;
    /**
     * Word to highlight, cleared after the first load that contains results.
     */
    private int wordId = 0;

    @Override
    public void onResults(ArrayList<? extends WordItem> results) {
        try {
            // Null or empty results leave the list empty. Any exception while filling it is
            // printed and ignored.
            if (results != null && results.size() > 0) {
                words.addAll((Collection<? extends Word>) results);
                adapter = new WordAdapter(this, words);
                listView.setAdapter(adapter);
                if (wordId != 0) {
                    int i = AppUtils.indexOfItem(words, wordId);
                    if (i != -1) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        listView.smoothScrollToPosition(i);
                    }
                    wordId = 0;
                }
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lesson_detail_screen);
            initViews();
            loadWords();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_quiz1:
                startQuiz(QuizActivity.class);
                break;
            case R.id.action_quiz:
                startQuiz(WordTestActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startQuiz(Class<?> quizScreenClass) {
        // Needs at least four loaded words, and shows a toast otherwise.
        if (words == null || words.size() < 4) {
            Toast.makeText(this, getString(R.string.label_notification_few_word), Toast.LENGTH_SHORT).show();
        } else {
            Intent quiz = new Intent(this, quizScreenClass);
            quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            quiz.putExtra("subId", subId);
            quiz.putExtra("cateName", title);
            startActivity(quiz);
        }
    }

    public void initViews() {
        Bundle data = getIntent().getExtras();
        // Without extras, the toolbar, ad container and progress bar are not set up, and subId
        // keeps its default.
        if (data == null) return;
        subId = data.getInt("subId");
        wordId = data.getInt("wordId");
        title = data.getString("title");
        setupToolbar(title);
        initAdContainer();
        initPlayerControls();
        progressBar = findViewById(R.id.progressBar);
    }

    public void loadWords() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        WordLoader wordLoad = new WordLoader(this, executorService);
        // subId must already be read from the extras, which is why initViews runs first in onCreate.
        wordLoad.setMode(6);
        wordLoad.setWordId(subId);
        wordLoad.setListener(this);
        executorService.execute(wordLoad);
    }
}
