/*
 * Shows the example sentences for a set of word ids passed in the launching intent, reusing
 * BaseActivity's list, player and progress handling. onCreate sets the layout, reads the extras,
 * wires the controls and starts a background WordLoader. Its results arrive in onResults, which
 * fills words and builds the adapter. Because that adapter shows copy buttons, progress from this
 * screen is saved under the example key.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.language.learnkorean.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExampleActivity extends BaseActivity implements View.OnClickListener, ResultCallback, ActivityMarker {
    private TextView emptyView;
    private String wordIds;
    private String lessonTitle;

    @Override
    public void onResults(ArrayList<? extends WordItem> result) {

        // Adds the loaded items to words and only then creates the adapter, so adapter stays null
        // until results arrive. A null or empty result shows the empty message instead. The
        // progress bar is hidden in both cases, and the cast expects every item to be a Word.
        if (result != null && result.size() > 0) {
            words.addAll((Collection<? extends Word>) result);
            adapter = new WordAdapter(this, words);
            adapter.setShowCopyButton(true);
            listView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle bundle) {
        //bat dau ung dung
        try {
            // The parent onCreate must run first so appSettings and playMode exist. setContentView
            // must come before initViews, which finds views by id, and loadExamples needs the
            // wordIds that initViews reads.
            super.onCreate(bundle);
            setContentView(R.layout.lesson_detail_screen);
            initViews();
            loadExamples();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.lesson_menu, menu);
        // The normal quiz item is hidden; the example quiz is reached through action_quiz1.
        MenuItem menuItem = menu.findItem(R.id.action_quiz);
        menuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_quiz1:
                // The test screen receives the same comma-joined id list this screen was opened
                // with.
                if (words != null && words.size() > 0) {
                    Intent intent = new Intent(this, ExampleTestActivity.class);
                    intent.putExtra("wordId", wordIds);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.label_notification_few_phrase), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        Bundle extras = getIntent().getExtras();
        // Without extras, wordIds and lessonTitle stay null, so the loader gets a null query.
        if (extras != null) {
            wordIds = extras.getString("wordId");
            lessonTitle = extras.getString("title");
        }
        setupToolbar(lessonTitle);
        initAdContainer();
        initPlayerControls();
        // The example button is hidden because this screen already shows examples.
        exampleButton.setVisibility(View.GONE);
        emptyView = findViewById(R.id.tvEmpty);
        progressBar = findViewById(R.id.progressBar);
    }

    public void loadExamples() {
        // Each call makes its own single-thread executor to run the loader once. The loader also
        // receives the executor, the id list as its query, and this activity as the listener for
        // onResults.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final WordLoader loader = new WordLoader(this, executor);
        loader.setMode(8);
        loader.setQuery(wordIds);
        loader.setListener(this);
        executor.execute(loader);
    }
}
