/*
 * A four-button multiple-choice quiz card. showQuestion fills the prompt texts for the asked word,
 * then puts that word's translation and up to three other words' translations on the buttons in
 * random order. A button tap highlights that button and reports the tapped text, with whether it
 * equals the answer, to the CardActionListener. The listener is the hosting Context when it
 * implements that interface; without one a tap only changes backgrounds. The constructor runs
 * init, and showQuestion must run before any answer tap, since onAnswerChosen reads phrase and
 * answer.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizChoiceView extends LinearLayout implements View.OnClickListener {

    private TextView answer1Button, answer2Button, answer3Button, answer4Button;
    private TextView englishText;
    private TextView pinyinText;

    /**
     * Working list of texts still to place; showQuestion fills it and then empties it onto the
     * buttons.
     */
    private ArrayList<String> choices;
    /**
     * Positions in phraseList already tried for this question, so each word is considered at most
     * once.
     */
    private ArrayList<Integer> selectedIndices;
    /**
     * The correct text, built by choiceText from the asked phrase.
     */
    private String answer;
    private CardActionListener listener;

    private Word phrase;

    private AppPrefs languagePrefs;

    public QuizChoiceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only the tapped button keeps the answer_true background whether or not it is right, because
     * all four are reset first.
     */
    private void onAnswerChosen(TextView textView) {
        resetButtonBackgrounds();
        textView.setBackgroundResource(R.drawable.bg_phrase_answer_true);

        // submit card
        if (listener != null) {

            // This local holds the tapped text; the comparison trims both sides and is
            // case-sensitive.
            String answer = textView.getText().toString().trim();
            listener.onCardSubmit(phrase, answer, answer.equals(this.answer.trim()));
        }
    }

    private void init(Context context) {

        if (context instanceof CardActionListener) {
            listener = (CardActionListener) context;
        }

        LinearLayout.inflate(getContext(), R.layout.quiz1, this);

        englishText = findViewById(R.id.tvEnglish);
        pinyinText = findViewById(R.id.tvPinyin);
        answer1Button = findViewById(R.id.btnAns1);
        answer2Button = findViewById(R.id.btnAns2);
        answer3Button = findViewById(R.id.btnAns3);
        answer4Button = findViewById(R.id.btnAns4);

        ImageView imgPlay = findViewById(R.id.btnPlay);
        imgPlay.setOnClickListener(this);
        answer1Button.setOnClickListener(this);
        answer2Button.setOnClickListener(this);
        answer3Button.setOnClickListener(this);
        answer4Button.setOnClickListener(this);

        if (languagePrefs == null) {
            languagePrefs = new AppPrefs(context);
        }
    }

    private void clearChoices() {
        answer1Button.setText("");
        answer2Button.setText("");
        answer3Button.setText("");
        answer4Button.setText("");

        resetButtonBackgrounds();
    }

    public void resetButtonBackgrounds() {
        answer1Button.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer2Button.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer3Button.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer4Button.setBackgroundResource(R.drawable.bg_phrase_answer);

    }


    /**
     * The text a phrase offers as a choice: its R.string.lang translation without parenthesised
     * text.
     */
    private String choiceText(Word word) {
        // The greedy pattern removes everything from the first '(' to the last ')': 'hello
        // (informal)' yields 'hello' and 'a (b) c (d)' yields 'a'.
        return AppUtils.getTranslation(getContext().getResources().getString(R.string.lang), word, true).replaceAll("\\(.*\\)", "").trim();
    }

    /**
     * Show the new question on the screen
     */
    public void showQuestion(List<Word> phraseList, int position) {

        // The placement loop below writes into the first empty button, so all four must be blank
        // before it runs.
        clearChoices();

        if (selectedIndices == null) {
            selectedIndices = new ArrayList<>();
        } else {
            selectedIndices.clear();
        }

        if (choices == null) {
            choices = new ArrayList<>();
        } else {
            choices.clear();
        }

        phrase = phraseList.get(position);
        String text = choiceText(phrase);

        String englishTranslation = AppUtils.getTranslation(languagePrefs.getLangueList(), phrase, true);
        englishText.setText(englishTranslation);

        // Hidden when the chosen translation language equals R.string.lang; this first check is a
        // case of the second one.
        if ("english".equals(getContext().getResources().getString(R.string.lang)) && "english".equals(languagePrefs.getLangueList())) {
            englishText.setVisibility(GONE);
        }

        if (getContext().getString(R.string.lang).equals(languagePrefs.getLangueList())) {
            englishText.setVisibility(View.GONE);
        }

        // AppUtils.showRomanization decides from the preferences and the phrase's pinyin whether
        // the romanization line is shown.
        if (AppUtils.showRomanization(languagePrefs, phrase.pinyin)) {
            pinyinText.setVisibility(VISIBLE);
            pinyinText.setText(phrase.pinyin);
        } else {
            pinyinText.setVisibility(GONE);
        }

        answer = text;
        // The answer goes in first, so it is always among the offered texts.
        choices.add(answer);

        Random random = new Random();


        // Stops at four distinct translations, or with fewer once every index of phraseList is used.
        while (choices.size() < 4 && selectedIndices.size() < phraseList.size()) {

            //Pick a random index for a phraseList we have not already chosen
            int currentIndex = random.nextInt(phraseList.size());

            if (!selectedIndices.contains(currentIndex)) {
                selectedIndices.add(currentIndex);
                String alternative = choiceText(phraseList.get(currentIndex));
                // Distractors take the same text as the answer, so the asked phrase and texts
                // already offered are skipped.
                if (!choices.contains(alternative)) {
                    choices.add(alternative);
                }

            }

        }


        // Each pass takes one random remaining text and writes it into the first empty button:
        // with choices A, B and C all three are placed in random order, the list ends empty and
        // the fourth button stays blank.
        while (choices.size() > 0) {
            int currentIndex = random.nextInt(choices.size());
            if (AppUtils.isNullOrEmptyText(answer1Button.getText().toString())) {
                answer1Button.setText(choices.get(currentIndex));
            } else if (AppUtils.isNullOrEmptyText(answer2Button.getText().toString())) {
                answer2Button.setText(choices.get(currentIndex));
            } else if (AppUtils.isNullOrEmptyText(answer3Button.getText().toString())) {
                answer3Button.setText(choices.get(currentIndex));
            } else if (AppUtils.isNullOrEmptyText(answer4Button.getText().toString())) {
                answer4Button.setText(choices.get(currentIndex));
            }

            choices.remove(currentIndex);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAns1:
                onAnswerChosen(answer1Button);
                break;
            case R.id.btnAns2:
                onAnswerChosen(answer2Button);
                break;
            case R.id.btnAns3:
                onAnswerChosen(answer3Button);
                break;
            case R.id.btnAns4:
                onAnswerChosen(answer4Button);
                break;
            // The play button only forwards the current phrase to the listener.
            case R.id.btnPlay:
                if (listener != null) {
                    listener.onCardClick(phrase);
                }

                break;
        }

    }
}
