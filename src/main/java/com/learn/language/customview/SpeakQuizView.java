/*
 * A speaking quiz card that shows a word's prompt translation and, when the preferences allow, its
 * romanization, and turns taps into CardActionListener calls: the play button sends the current
 * phrase through onCardClick and the microphone image calls onCardToggle with false. The listener
 * is the hosting Context when it implements that interface; without one, taps do nothing. The
 * microphone gets its click handler only in setData, so setData must run before it reacts.
 */
package com.learn.language.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.language.learnkorean.R;
import com.learn.language.adapter.CardPagerAdapter.CardActionListener;
import com.learn.language.model.Word;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

public class SpeakQuizView extends LinearLayout {

    private TextView englishText;
    private TextView pinyinText;
    private ImageView microphoneImage;
    private CardActionListener listener;

    private AppPrefs languagePrefs;

    /**
     * Starts null; the play handler reads it at tap time, so it sends the word from the latest
     * setData.
     */
    private Word phrase;

    public SpeakQuizView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        if (context instanceof CardActionListener) {
            listener = (CardActionListener) context;
        }

        LinearLayout.inflate(getContext(), R.layout.quiz3, this);
        if (languagePrefs == null) {
            languagePrefs = new AppPrefs(context);
        }

        englishText = findViewById(R.id.tvEnglish);
        pinyinText = findViewById(R.id.tvPinyin);
        microphoneImage = findViewById(R.id.imgMicro);
        ImageView imgPlay = findViewById(R.id.btnPlay);
        // Attached once in init; it reads phrase on each tap instead of capturing a word.
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(phrase);
                }
            }
        });


    }


    public void setData(final Word word) {

        this.phrase = word;
        String englishTranslation = AppUtils.getTranslation(languagePrefs.getLangueList(), word, true);
        englishText.setText(englishTranslation);
        // Hidden when the chosen translation language equals R.string.lang.
        if (getContext().getString(R.string.lang).equals(languagePrefs.getLangueList())) {
            englishText.setVisibility(View.GONE);
        }

        // The romanization preference alone decides whether the pronunciation is shown.
        if (AppUtils.showRomanization(languagePrefs, word.pinyin)) {
            pinyinText.setVisibility(VISIBLE);
            pinyinText.setText(word.pinyin);
        } else {
            pinyinText.setVisibility(GONE);
        }

        // Replaced on every setData, so the microphone always reports the word passed last,
        // captured in this handler.
        microphoneImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardToggle(word, false);
                }
            }
        });
    }


}
