/*
 * Runs a multiple-choice vocabulary quiz over words loaded in the background by WordLoader, which
 * reports back through onResults. Each question shows a word in the user's list language, with
 * optional romanization, and offers up to four options in the app language, one of them correct.
 * The user picks an option, checks it and sees a feedback panel. A correct answer adds 5 points
 * and plays the word's sound; a wrong one takes 3 points and keeps the same question. After the
 * last question the score is compared with the category's stored high score and a restart is
 * offered.
 */
package com.learn.language;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnkorean.R;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WordTestActivity extends BaseActivityAll implements ActivityMarker, ResultCallback, View.OnClickListener {
    private RelativeLayout checkLayout, checkPanel;
    private TextView checkButton, skipButton, scoreText, correctLabel, plusText, highScoreText, titleText;
    private TextView answerOne, answerTwo, answerThree, answerFour, englishText, pinyinText;
    private ImageView playButton, flagImage;
    private TextView continueButton;
    private TextView koreanText;
    /**
     * Scratch list of answer options for the question being built; it is emptied as the options
     * are placed into the four buttons.
     */
    private ArrayList<String> choices;

    private Word currentWord;
    private String correctAnswer;
    /**
     * Word indices already used for the current question, with the question word first; rebuilt
     * for each question.
     */
    private ArrayList<Integer> usedIndices;
    /**
     * Result of the last check; decides whether Continue advances or lets the user try the same
     * question again.
     */
    private boolean answeredCorrectly;
    /**
     * Index of the next word to ask. After loadNextQuestion it equals the 1-based number of the
     * question on screen, so equality with words.size() means the last question is showing.
     */
    private int questionIndex = 0;
    /**
     * Option chosen, 1 to 4, by the answer buttons. It is 0 until the first pick, which makes
     * Check do nothing, and it is not reset between questions.
     */
    private int selectedIndex;
    private int score = 0;
    /**
     * Last score change, +5 or -3, shown in the floating plus label even when the score was
     * clamped at 0.
     */
    private int answerDiff = 0;
    private LinearLayout contentLayout;
    private String categoryName;

    /**
     * Saves the score as the category high score only if it beats the stored one, then shows a
     * non-cancelable dialog. Again resets the question index and scores and reloads question 1
     * from the same words; Cancel closes the activity.
     */
    private void showResultPopup(Context context) {
        int highScore = appSettings.getHighScore(categoryName);
        if (highScore < score) {
            appSettings.setHighScore(categoryName, score);
            highScoreText.setText("" + score);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle("Congratulations!!!");
        builder.setIcon(AppUtils.getDrawableCompat(this, R.drawable.ic_launcher));
        builder.setMessage("You have completed the quiz with " + score + " score! ");
        builder.setCancelable(false);
        builder.setPositiveButton("Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionIndex = 0;
                score = 0;
                answerDiff = 0;
                scoreText.setText("0");
                plusText.setText("0");
                loadNextQuestion();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Enables Check and marks only the tapped option as selected, resetting all four backgrounds
     * first.
     */
    private void highlightAnswer(TextView textView) {
        checkButton.setEnabled(true);
        checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.white));
        checkButton.setBackgroundResource(R.drawable.bg_check_enable);
        answerOne.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerTwo.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerThree.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerFour.setBackgroundResource(R.drawable.bg_phrase_answer);
        textView.setBackgroundResource(R.drawable.bg_phrase_answer_true);
    }

    /**
     * Scores the picked option by its text, so any option equal to correctAnswer counts as right.
     */
    private void checkAnswer(String textAnswer, TextView textView) {
        try {
            koreanText.setText(textAnswer);
            checkPanel.setVisibility(View.VISIBLE);
            if (correctAnswer.equals(textAnswer)) {
                // A zero id from getRawId skips playback.
                int soundId = getRawId(currentWord.audio);
                if ( soundId != 0 ) {
                    playRaw(soundId, this);
                }
                answerDiff = +5;
                score += 5;
                answeredCorrectly = true;
                textView.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                updateFeedback(true);
            } else {
                answeredCorrectly = false;
                answerDiff = -3;
                // A wrong answer subtracts 3 but never goes below zero: a score of 2 becomes 0,
                // while plusText still shows -3.
                if (score >= 3) {
                    score -= 3;
                } else {
                    score = 0;
                }
                textView.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                updateFeedback(false);
            }
            scoreText.setText("" + score);
            plusText.setText("" + answerDiff);
            // Moves the plus label up by the score text's Y minus its height; for example, Y 300
            // and height 40 give a 260-pixel upward shift over 500 ms, after which the label is
            // hidden.
            TranslateAnimation animTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -scoreText.getY() + scoreText.getHeight());
            animTranslateAnimation.setDuration(500);
            animTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    plusText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    plusText.setVisibility(View.GONE);
                }
            });
            plusText.startAnimation(animTranslateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the flag, panel, continue button and label in the correct or wrong style. The flag's
     * background must be a GradientDrawable or the cast throws, and checkAnswer's catch then
     * absorbs the exception.
     */
    private void updateFeedback(boolean correct) {
        ((GradientDrawable) flagImage.getBackground()).setColor(AppUtils.getColorCompat(this, correct ? R.color.you_are_corect : R.color.you_are_wrong));
        checkLayout.setBackgroundColor(AppUtils.getColorCompat(this, correct ? R.color.green_check_layout : R.color.green_check_layout_false));
        continueButton.setTextColor(AppUtils.getColorCompat(this, correct ? R.color.green_check_text : R.color.green_check_layout_false));
        continueButton.setBackgroundResource(correct ? R.drawable.bg_continue_true : R.drawable.bg_continue_false);
        correctLabel.setTextColor(AppUtils.getColorCompat(this, !correct ? R.color.you_are_wrong : R.color.you_are_corect));
        correctLabel.setText(correct ? "You are correct!" : "You are wrong!");
        continueButton.setText(correct ? "Continue" : "Try Again");
    }

    /**
     * Builds the question at questionIndex and then advances the index. Callers must check
     * questionIndex against words.size() first, since get throws past the end and the catch would
     * leave the answer buttons empty.
     */
    private void loadNextQuestion() {
        try {
            resetAnswerViews();
            if (usedIndices == null) {
                usedIndices = new ArrayList<>();
            } else
                usedIndices.clear();

            if (choices == null) {
                choices = new ArrayList<>();
            } else
                choices.clear();

            Random r = new Random();
            currentWord = words.get(questionIndex);
            usedIndices.add(questionIndex);
            questionIndex++;
            titleText.setText("Question " + questionIndex +  "/" + words.size());
            // The answer text uses the app's own language resource, while the prompt uses the
            // language list from settings; bindViews hides the prompt when the two are equal.
            String translation = AppUtils.getTranslation(getString(R.string.lang), currentWord, true );
            englishText.setText(AppUtils.getTranslation(appSettings.getLangueList(), currentWord, true));
            if ( AppUtils.showRomanization(appSettings, currentWord.pinyin )) {
                pinyinText.setVisibility(View.VISIBLE);
                pinyinText.setText(currentWord.pinyin);
            } else {
                pinyinText.setVisibility(View.GONE);
            }
            correctAnswer = translation;
            choices.add(translation);
            // Keeps drawing random words until there are four distinct options. Words whose
            // translation is already a choice are marked used but skipped. With fewer than four
            // distinct translations in words, it stops once every word is used, with fewer options.
            while (true) {
                if (choices.size() >= 4 || usedIndices.size() >= words.size()) {
                    break;
                }
                int index = r.nextInt(words.size());

                if (!usedIndices.contains(index)) {
                    usedIndices.add(index);
                    String choice = AppUtils.getTranslation(getString(R.string.lang), words.get(index), true );
                    if (!choices.contains(choice)) {
                        choices.add(choice);
                    }
                }
            }
            // Places the options in random order: each pass picks a random remaining choice and
            // writes it into the first empty button. With only three options the fourth button
            // stays empty.
            while (choices.size() > 0) {
                int index = r.nextInt(choices.size());
                if (AppUtils.isEmptyText(answerOne.getText().toString())) {
                    answerOne.setText(choices.get(index));
                } else if (AppUtils.isEmptyText(answerTwo.getText().toString())) {
                    answerTwo.setText(choices.get(index));
                } else if (AppUtils.isEmptyText(answerThree.getText().toString())) {
                    answerThree.setText(choices.get(index));
                } else if (AppUtils.isEmptyText(answerFour.getText().toString())) {
                    answerFour.setText(choices.get(index));
                }
                choices.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the texts matters, because the placement loop fills only buttons whose text is
     * empty.
     */
    private void resetAnswerViews() {
        answerOne.setText("");
        answerTwo.setText("");
        answerThree.setText("");
        answerFour.setText("");
        answerOne.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerTwo.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerThree.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerFour.setBackgroundResource(R.drawable.bg_phrase_answer);
        checkButton.setBackgroundResource(R.drawable.bg_check_disable);
        checkButton.setEnabled(false);
        checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.blue_background));
    }

    /**
     * Called with the loaded words; a null or empty result only hides the progress bar and leaves
     * the quiz hidden.
     */
    @Override
    public void onResults(ArrayList<? extends WordItem> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            // The cast expects the loader to return Word items; the words list is appended to, not
            // replaced.
            words.addAll((Collection<? extends Word>) arrayList);
            loadNextQuestion();
            contentLayout.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Check and the answer picks return early. Continue after a correct answer, and Skip, fall
     * through to load the next question; if the last question was just shown, the result dialog
     * opens instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCheck:
                String stringAnswer = "";
                TextView textView = null;
                switch (selectedIndex) {
                    case 1:
                        stringAnswer = answerOne.getText().toString();
                        textView = answerOne;
                        break;
                    case 2:
                        stringAnswer = answerTwo.getText().toString();
                        textView = answerTwo;
                        break;
                    case 3:
                        stringAnswer = answerThree.getText().toString();
                        textView = answerThree;
                        break;
                    case 4:
                        stringAnswer = answerFour.getText().toString();
                        textView = answerFour;
                        break;
                    // With no option picked yet, Check does nothing.
                    default:
                        return;
                }
                checkAnswer(stringAnswer, textView);
                return;
            case R.id.tvContinue:
                checkPanel.setVisibility(View.GONE);
                // A wrong answer keeps the same question: the check button and options are reset
                // so the user can pick again.
                if (answeredCorrectly) {
                    if (questionIndex == words.size()) {
                        showResultPopup(this);
                        return;
                    }
                } else {
                    checkButton.setBackgroundResource(R.drawable.bg_check_disable);
                    checkButton.setEnabled(false);
                    checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.blue_background));
                    answerOne.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answerTwo.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answerThree.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answerFour.setBackgroundResource(R.drawable.bg_phrase_answer);
                    return;
                }
                break;
            // Skipping changes no score.
            case R.id.tvSkip:
                checkPanel.setVisibility(View.GONE);
                if (questionIndex == words.size()) {
                    showResultPopup(this);
                    return;
                }
                break;
            case R.id.btnAns1:
                highlightAnswer(answerOne);
                selectedIndex = 1;
                return;
            case R.id.btnAns2:
                highlightAnswer(answerTwo);
                selectedIndex = 2;
                return;
            case R.id.btnAns3:
                highlightAnswer(answerThree);
                selectedIndex = 3;
                return;
            case R.id.btnAns4:
                highlightAnswer(answerFour);
                selectedIndex = 4;
                return;
            case R.id.btnPlay:
                int soundID = getRawId(currentWord.audio);
                if ( soundID != 0 ) {
                    playRaw( soundID, this );
                }
                return;
            default:
                return;
        }
        loadNextQuestion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.word_test_screen);
            bindViews();
            readIntentExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners, keeps Check and Skip hidden until words arrive, and sizes the
     * feedback panel to the screen height divided by 3.3, with the flag placed just above it.
     */
    public void bindViews() {
        setupToolbar("Quiz");
        initAdContainer();
        contentLayout = findViewById( R.id.view);
        progressBar = findViewById(R.id.progressBar);
        englishText = findViewById(R.id.tvEnglish);
        pinyinText = findViewById(R.id.tvPinyin);
        if ( getString( R.string.lang ).equals( appSettings.getLangueList())) {
            englishText.setVisibility(View.GONE);
        }
        answerOne = findViewById(R.id.btnAns1);
        answerTwo = findViewById(R.id.btnAns2);
        answerThree = findViewById(R.id.btnAns3);
        answerFour = findViewById(R.id.btnAns4);
        playButton = findViewById(R.id.btnPlay);
        scoreText = findViewById(R.id.tvScore);
        highScoreText = findViewById(R.id.tvHigh);
        plusText = findViewById(R.id.tvPlus);
        titleText = findViewById(R.id.tvTitle);
        checkLayout = findViewById(R.id.llCheck);
        checkPanel = findViewById(R.id.llCheckParent);
        checkButton = findViewById(R.id.tvCheck);
        checkButton.setVisibility(View.GONE);
        skipButton = findViewById(R.id.tvSkip);
        skipButton.setVisibility(View.GONE);
        flagImage = findViewById(R.id.imgFlag);
        continueButton = findViewById(R.id.tvContinue);
        correctLabel = findViewById(R.id.tvCorrect);
        koreanText = findViewById(R.id.tvKoreanTest);
        checkButton.setEnabled(false);
        answerOne.setOnClickListener(this);
        answerTwo.setOnClickListener(this);
        answerThree.setOnClickListener(this);
        answerFour.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        checkPanel.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        int screenHeight = AppUtils.getScreenHeight(this);
        // For example, a 1980-pixel screen gives a panel 600 pixels tall. The flag's bottom margin
        // is then 600 - 1980/28 = 600 - 70 = 530, so the flag overlaps the panel's top edge by 70
        // pixels.
        int rlHeight = (int) (screenHeight / 3.3);
        RelativeLayout.LayoutParams rlLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rlHeight);
        rlLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        checkLayout.setLayoutParams(rlLayoutParam);
        RelativeLayout.LayoutParams flagParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flagParam.setMargins(0, 0, 0, rlHeight - (screenHeight / 28));
        flagParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        flagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        flagImage.setLayoutParams(flagParam);
    }

    /**
     * Starts a WordLoader on a single-thread executor. Mode 7 loads by the ids string; mode 4
     * (when favId is present) and mode 6 (otherwise) load by subId. Without extras nothing loads.
     */
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ) {
            String query = bundle.getString("ids"), favId = bundle.getString("favId");
            int subId = bundle.getInt("subId");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            WordLoader loader = new WordLoader(this, executor );
            int mode = 6;
            if ( query != null ) {
                mode = 7;
                loader.setQuery(query);
            } else {
                loader.setWordId(subId);
                // favId only selects the mode; its value is not passed to the loader.
                if ( favId != null ) {
                    mode = 4;
                }
            }
            loader.setMode( mode );
            executor.execute( loader );
            categoryName = bundle.getString("cateName");
            // The stored high score for the category is shown before any question is answered.
            highScoreText.setText("" +appSettings.getHighScore(categoryName));
            setTitle("Quiz " + categoryName );
        }
    }
}
