/*
 * Loads the words in the background and lets the user filter them by typing. loadWords hands a
 * WordLoader to a single-thread executor with this activity as listener, and onResults stores the
 * loaded words in allWords, fills the shared words list and installs the adapter. Each text change
 * then rebuilds words from allWords by substring match and pushes the result, the query and a
 * cleared selection into the adapter. Typing has no effect until results have arrived, since the
 * filter needs a non-empty allWords and the adapter.
 */
package com.learn.language;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.language.learnkorean.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
  * Activity to search for a word.
  */
public class SearchActivity extends BaseActivity implements ActivityMarker, View.OnClickListener, ResultCallback {
    private EditText searchField;
    /**
     * Full loaded set that every search filters; being a HashSet, words equal by Word.equals
     * appear once and the filtered order follows set iteration, not load order.
     */
    private Set<Word> allWords = new HashSet<>();

    @Override
    public void onResults(ArrayList<? extends WordItem> results) {
        try {
            if(results!=null) {
                // The unchecked cast relies on the loader delivering Word items.
                allWords.addAll((Collection<? extends Word>) results);
                words.addAll(allWords);
                adapter = new WordAdapter(this, words);
                listView.setAdapter(adapter);
                // The field becomes focusable in touch mode only once words are loaded.
                searchField.setFocusableInTouchMode(true);
            }
            // The spinner is hidden even when results is null.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.search_screen);
            setupSearch();
            loadWords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the set makes the text listener's null check skip filtering after destroy.
        if (allWords != null) {
            allWords.clear();
            allWords=null;
        }
    }

    public void setupSearch() {
        setupToolbar("Search");
        initPlayerControls();
        progressBar = findViewById(R.id.progressBar);
        searchField = findViewById(R.id.editSearch);
      
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {

                if(allWords!=null && allWords.size()>0) {
                    words.clear();
                    if(cs!=null && cs.length()!=0) {
                        // Matching is case-insensitive because both sides are lowercased, e.g. the
                        // query "Ap" becomes "ap" and matches a translation "Apple".
                        String query = cs.toString().toLowerCase();
                        for (Word word : allWords) {
                            String translation = AppUtils.getTranslation(appSettings.getLangueList(), word, false).toLowerCase();
                            String langText = AppUtils.getTranslation(getString(R.string.lang), word, false).toLowerCase();
                            // When this setting is true, the word's English field is searched as
                            // well as the two translations.
                            boolean searchEnglish = appSettings.getLanguage();

                            if (!searchEnglish) {
                                if ((translation.contains(query) || langText.contains(query)))
                                    words.add(word);
                            } else if ((translation.contains(query) || langText.contains(query) || word.english.toLowerCase().contains(query)))
                                words.add(word);



                        }
                    }else
                    {
                        // An empty query shows the whole loaded set again.
                        words.addAll(allWords);
                    }
                    // The list shown is new: no row of it is current or highlighted yet.
                    currentIndex = 0;
                    adapter.setSelectedPosition(-1);
                    // A null text is passed to the adapter as an empty query.
                    adapter.setSearchQuery(cs!=null?cs.toString().toLowerCase():"");
                    adapter.setWords(words);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}

        });
    }

    public void loadWords() {
        // A new executor is created on each call and handed to the loader along with the task.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        WordLoader wordLoaderTask = new WordLoader(this, executorService);
        wordLoaderTask.setMode(3);
        wordLoaderTask.setWordId(-1);
        wordLoaderTask.setListener(this);
        executorService.execute(wordLoaderTask);
        // The spinner stays visible until onResults hides it.
        progressBar.setVisibility(View.VISIBLE);
    }
}
