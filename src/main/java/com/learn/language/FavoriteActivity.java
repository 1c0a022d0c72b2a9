/*
 * Lists words loaded by WordLoader in mode 4 under a "Favorites" toolbar. When the "wordId" extra
 * is present, it highlights and scrolls to that word. The menu opens either quiz screen once at
 * least four words are loaded, marking the launch with "favId" set to "1". onCreate reads the
 * extra, binds the views through initViews, then starts the load in loadWords.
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

public class FavoriteActivity extends BaseActivity implements ActivityMarker, ResultCallback {

    /**
     * Word to highlight after loading, where 0 means none. It is reset to 0 after use so later
     * results do not scroll again.
     */
    private int wordId = 0;

    @Override
    public void onResults(ArrayList<? extends WordItem> results) {
        // Only null results are skipped; an empty list still gets an adapter and shows an empty
        // list.
        if (results != null) {
            words.addAll((Collection<? extends Word>) results);
            adapter = new WordAdapter(this, words);
            listView.setAdapter(adapter);
            if (wordId != 0) {
                // indexOfItem returns -1 when the id is not among the loaded words, and then no
                // row is selected.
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Bundle data = getIntent().getExtras();
            if (data != null) {
                wordId = data.getInt("wordId");
            }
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
        // The base class still receives every item, including the quiz items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Quizzes need at least four words; with fewer, a toast is shown instead of starting the
     * screen.
     */
    private void startQuiz(Class<?> quizScreenClass) {
        if (words == null || words.size() < 4) {
            Toast.makeText(this, getString(R.string.label_notification_few_word), Toast.LENGTH_SHORT).show();
        } else {
            Intent quiz = new Intent(this, quizScreenClass);
            quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            quiz.putExtra("favId", "1");
            quiz.putExtra("cateName", title);
            startActivity(quiz);
        }
    }

    /**
     * progressBar is bound here, before loadWords starts the loader whose results hide it.
     */
    public void initViews() {
        setupToolbar("Favorites");
        initAdContainer();
        initPlayerControls();
        progressBar = findViewById(R.id.progressBar);
    }

    public void loadWords() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        WordLoader wordLoad = new WordLoader(this, executorService);
        wordLoad.setMode(4);
        wordLoad.setListener(this);
        executorService.execute(wordLoad);
    }
}
