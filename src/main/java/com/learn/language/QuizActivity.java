/*
 * Card quiz over the words of a lesson ("subId") or of the favourites ("favId"): one card per word
 * in a CustomViewPager, the kind cycling choice, scramble and speak (CardPagerAdapter). The cards
 * report to this screen through CardActionListener: a right answer moves to the next card, and
 * after the last one the quiz ends.
 */
package com.learn.language;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.language.learnkorean.R;
import com.learn.language.adapter.CardPagerAdapter;
import com.learn.language.customview.CustomViewPager;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuizActivity extends BaseActivityAll implements ActivityMarker, ResultCallback, CardPagerAdapter.CardActionListener {

    private CustomViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_screen);
        Bundle data = getIntent().getExtras();
        if (data == null) return;
        setupToolbar("Quiz " + data.getString("cateName"));
        initAdContainer();
        progressBar = findViewById(R.id.progressBar);
        pager = findViewById(R.id.pager);
        // Cards move on through right answers, not by swiping.
        pager.setPagingEnabled(false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        WordLoader loader = new WordLoader(this, executor);
        if (data.getString("favId") != null) {
            loader.setMode(4);
        } else {
            loader.setMode(6);
            loader.setWordId(data.getInt("subId"));
        }
        executor.execute(loader);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResults(ArrayList<? extends WordItem> results) {
        progressBar.setVisibility(View.GONE);
        if (results != null && results.size() > 0) {
            words.addAll((Collection<? extends Word>) results);
            pager.setAdapter(new CardPagerAdapter(this, words));
        }
    }

    @Override
    public void onCardClick(Word card) {
        int id = getRawId(card.audio);
        if (id != 0)
            playRaw(id, this);
    }

    @Override
    public void onCardSubmit(Word card, String answer, boolean isRight) {
        if (isRight)
            nextCard();
    }

    /**
     * Moves to the next card, or ends the quiz after the last one.
     */
    private void nextCard() {
        int next = pager.getCurrentItem() + 1;
        if (next < words.size()) {
            pager.setCurrentItem(next);
        } else {
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle("Congratulations!!!")
                    .setMessage("You have completed the quiz!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * The speak card is answered by speaking into the recorder, so the quiz moves on past it.
     */
    @Override
    public void onCardToggle(Word card, boolean isOpen) {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("korean", AppUtils.getTranslation(getString(R.string.lang), card, true));
        intent.putExtra("korean1", card.pinyin);
        intent.putExtra("english", AppUtils.getTranslation(appSettings.getLangueList(), card, true));
        intent.putExtra("audio", card.audio);
        startActivity(intent);
        nextCard();
    }

    /**
     * A scramble card gave a hint: the learner may now swipe past the card instead of spelling it.
     */
    @Override
    public void onPagerDone() {
        pager.setPagingEnabled(true);
    }
}
