/*
 * Runs a sentence-building quiz: each question splits a word's sentence into tokens on spaces,
 * shuffles them into a chip grid, and the learner taps chips to rebuild the sentence in the answer
 * flow area. Words arrive once from a background WordLoader through onResults, which starts at
 * questionIndex 0 via nextQuestion. For each question, loadQuestion prepares the tokens and
 * resetCheck clears the answer area. wordPool (shuffled) and originalWords (in order) hold the
 * tokens. selectedWords and selectedIndices, kept parallel with one entry per placed chip, are the
 * state that onWordClick and the delete, hint and check buttons read and change.
 */
package com.learn.language;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnkorean.R;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.customview.FlowLayout;
import com.learn.language.model.Word;
import com.learn.language.model.WordItem;
import com.learn.language.misc.AppUtils;
import com.learn.language.misc.ResultCallback;
import com.learn.language.misc.WordLoader;
import com.daldato.staggeredtextgridview.StaggeredTextGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExampleTestActivity extends BaseActivityAll implements ActivityMarker,
        View.OnClickListener, WordAdapter2.OnWordSelectListener, ResultCallback {

    private TextView pinyinText, koreanText;
    private ImageView flagImage;
    /**
     * Loader query, read from the "wordId" extra in initViews.
     */
    private String wordId;
    /**
     * Sentence to match, with commas and periods stripped. It comes from the "korean" extra at
     * first and is then replaced by each question in loadQuestion.
     */
    private String correctAnswer;
    /**
     * Number of chips placed so far. When it reaches the token count, the check button is enabled.
     */
    private int answerCount = 0;
    /**
     * Placed words joined with trailing spaces. It is filled only once every token is placed, so
     * it stays empty while the answer is incomplete.
     */
    private StringBuilder answerBuilder = null;
    private LinearLayout answerLayout;
    private StaggeredTextGridView gridView;
    private ScrollView contentScroll;
    private FlowLayout answerFlow;
    private TextView skipText;
    private TextView checkButton;
    private RelativeLayout checkLayout;
    private RelativeLayout continueLayout;
    private TextView continueText,correctText,answerText;
    /**
     * Placed words in tap order, parallel to selectedIndices.
     */
    private List<String> selectedWords = new ArrayList<>();
    /**
     * Tokens of the current sentence in shuffled order, as shown in the chip grid. Positions in
     * this list are the chip indices.
     */
    private ArrayList<String> wordPool = new ArrayList<>();
    /**
     * The same tokens in sentence order, used for the token count and for hints.
     */
    private ArrayList<String> originalWords = new ArrayList<>();
    private WordAdapter2 chipAdapter;
    /**
     * Set for the thailand, chinese, japan and cantonese lang values. In that mode the answer is
     * built from the romanization.
     */
    private boolean romanized;
    private int questionIndex=0;
    /**
     * Pool positions of the placed chips, so repeated words still map to distinct chips.
     */
    private List<Integer> selectedIndices = new ArrayList<>();

    @Override
    public void onWordClick(final String word, int index) {
        TextView textView = new TextView(this);

        // The index is recorded first so that findUnusedChip skips this chip when looking for a
        // hint.
        selectedIndices.add(index);
        textView.setText(word);
        textView.setBackgroundResource(R.drawable.selector_items);
        textView.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 7;
        params.bottomMargin = 7;
        textView.setLayoutParams(params);
        int screenWidth = screenWidth();
        // Padding is 2.5% of screenWidth(), which is itself 80% of the display. At 1080 px wide
        // this gives (int)(864 * 0.1 / 4) = 21 px, and a minimum width of 864 / 8 = 108 px.
        int padding = (int) (screenWidth * 0.1 / 4);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMinWidth(screenWidth / 8);
        textView.setTextColor(AppUtils.getColorCompat(this, R.color.white));
        answerFlow.addView(textView, params);
        selectedWords.add(word);
        // All words placed: enable the check button and build the answer
        if (answerCount >= originalWords.size() - 1) {
            answerCount = answerCount + 1;
            checkButton.setEnabled(true);
            checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.white));
            checkButton.setBackgroundResource(R.drawable.bg_check_enable);
            answerBuilder = new StringBuilder();
            for (String data : selectedWords) {
                // The trailing space is removed by trim() before comparing.
                answerBuilder.append(data + " ");
            }
        } else {
            answerCount = answerCount + 1;
        }
    }

    @Override
    public void onResults(ArrayList<? extends WordItem> results) {
        // Null or empty results leave the quiz hidden, but the progress bar is hidden either way.
        if (results != null && results.size() > 0) {
            // Results are appended to the inherited words list, and the cast assumes the loader
            // yields Word items.
            words.addAll((Collection<? extends Word>) results);
            nextQuestion();
            contentScroll.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.VISIBLE);
            skipText.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSug:
                boolean canSuggest = true;
                List<String> lines = originalWords;
                // With nothing placed, the hint is the first token of originalWords.
                if (selectedWords.size() > 0) {
                    String sentence1 = correctAnswer.replace(",", "").replace(".", "");
                    if (!(sentence1 + " ").startsWith(joinSelectedWords() + " ")) {
                        answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                        canSuggest = false;
                    } else {
                        lines = remainingWords();
                        if (lines.size() > 0) {
                            answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                        } else {
                            // Every token is already placed, so there is nothing left to hint.
                            canSuggest = false;
                        }
                    }
                }

                if (canSuggest) {
                    hintNextWord(lines);
                }
                break;

            case R.id.tvSkip:
                continueLayout.setVisibility(View.GONE);
                questionIndex++;
                nextQuestion();
                break;
            case R.id.tvCheck:
                // answerBuilder is complete here because the check button is only enabled after
                // the last token is placed.
                String sentence1 = answerBuilder.toString().trim();
                String sentence2 = correctAnswer.replace(",", "").replace(".", "");
                if (sentence1.equals(sentence2)) {
                    answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                    showResult(true);
                } else {
                    answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                    showResult(false);
                }
                break;
            case R.id.tvContinue:
                continueLayout.setVisibility(View.GONE);
                String received = answerBuilder.toString().trim();
                sentence2 = correctAnswer.replace(",", "").replace(".", "");
                // A wrong answer reloads the same question, which reshuffles the tokens and clears
                // the answer area. Only a correct answer advances.
                if (!received.equals(sentence2)) {
                    loadQuestion();
                    return;
                }
                questionIndex++;
                nextQuestion();
                break;
            case R.id.btnPlay:
                String reference = words.get(questionIndex).audio;
                int resId = getRawId(reference);
                // A zero raw id means no sound was found, and then nothing is played.
                if (resId != 0) {
                    playRaw(resId, this);
                }
                break;
            case R.id.tvDel:
                if (selectedWords.size() > 0) {
                    String selected = selectedWords.get(selectedWords.size() - 1);
                    // The pool index is read before it is removed, so the chip view and the
                    // adapter call refer to the chip tapped last.
                    int chipIndex = selectedIndices.get(selectedIndices.size() - 1);
                    TextView selectedWord = gridView.getTextAt(chipIndex);
                    selectedIndices.remove(selectedIndices.size() - 1);
                    // findChildIndex searches from the end, so with repeated words the newest
                    // matching chip is removed.
                    View lastEntry = answerFlow.getChildAt(findChildIndex(selected));
                    answerFlow.removeView(lastEntry);
                    selectedWords.remove(selectedWords.size() - 1);
                    answerCount--;
                    // The answer is now incomplete, so the joined answer is discarded and checking
                    // stays off until the last token is placed again.
                    answerBuilder = new StringBuilder();
                    checkButton.setBackgroundResource(R.drawable.bg_check_disable);
                    checkButton.setEnabled(false);
                    checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.blue_background));
                    chipAdapter.selectWord(selected, chipIndex, selectedWord);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Finds the first unused pool chip whose text equals the first given token, then passes it
     * with its index to chipAdapter.selectWordAndSpeak.
     */
    private void hintNextWord(List<String> sources) {
        String word = sources.get(0);
        int chipIndex = findUnusedChip(word);
        TextView selectedWord = gridView.getTextAt(chipIndex);
        chipAdapter.selectWordAndSpeak(word, chipIndex, selectedWord, true);
    }
    private void showResult(boolean isTrue) {
        // The flag image's background must be a GradientDrawable, or the cast throws. Its color
        // marks the result.
        GradientDrawable drawable = (GradientDrawable) flagImage.getBackground();
        drawable.setColor(AppUtils.getColorCompat(this, isTrue ? R.color.you_are_corect : R.color.you_are_wrong));
        continueLayout.setVisibility(View.VISIBLE);
        checkLayout.setBackgroundColor(AppUtils.getColorCompat(this, isTrue ? R.color.green_check_layout : R.color.green_check_layout_false));
        continueText.setTextColor(AppUtils.getColorCompat(this, isTrue ? R.color.green_check_text : R.color.green_check_layout_false));
        continueText.setBackgroundResource(isTrue ? R.drawable.bg_continue_true : R.drawable.bg_continue_false);
        correctText.setTextColor(AppUtils.getColorCompat(this, !isTrue ? R.color.you_are_wrong : R.color.you_are_corect));
        correctText.setText(isTrue ? "You are correct!" : "You are wrong!");
        continueText.setText(isTrue ? "Continue" : "Try Again");
        // Shows the built answer, including its trailing space.
        answerText.setText(answerBuilder.toString());
    }
    // Index of the first pooled word equal to the given one that is not used yet
    private int findUnusedChip(String word) {
        for (int i = 0; i < wordPool.size(); i++) {
            String item = wordPool.get(i);
            if (word.equals(item) && !selectedIndices.contains(i)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns the position of the last answer chip whose text equals selected, or -1 if there is
     * none.
     */
    private int findChildIndex(String selected) {
        for (int i = answerFlow.getChildCount() - 1; i >= 0; i--) {
            TextView last = (TextView) answerFlow.getChildAt(i);
            if (selected.equals(last.getText().toString())) {
                return i;
            }
        }

        return -1;
    }
    // Selected words joined with single spaces
    private String joinSelectedWords() {
        StringBuilder sb = new StringBuilder();
        for (String data : selectedWords) {
            sb.append(data).append(" ");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    // Words of the answer that are not placed yet, in order
    private List<String> remainingWords() {
        List<String> newList = new ArrayList<>();
        for (int i = 0; i < originalWords.size(); i++) {
            String item = originalWords.get(i);
            // Relies on the placed words being a prefix of the answer, which onClick checks first.
            // With 4 tokens and 2 placed, tokens at positions 2 and 3 are returned.
            if (i >= selectedWords.size()) {
                newList.add(item);
            }
        }

        return newList;
    }

    /**
     * Layout for the answer area: full width, below the pinyin line, with margins of 5% of the
     * screen width and 10 px less at the bottom. At 1080 px wide that is 54 px on three sides and
     * 44 px below.
     */
    private RelativeLayout.LayoutParams answerLayoutParams() {
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, R.id.tvPinyin);
        double width = 0.05 * AppUtils.getScreenWidth(this);
        int margin = (int) width;
        scrollParams.setMargins(margin, margin, margin, margin - 10);
        return scrollParams;
    }

    /**
     * 80% of the display width in pixels, so 864 at 1080 px.
     */
    private int screenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return (int) (width * 0.8);
    }

    private void loadQuestion() {
        if (selectedIndices != null) {
            selectedIndices.clear();
        }
        Word word = words.get(questionIndex);
        // The answer uses the learned-language translation, or the romanization in romanized mode.
        String meaning = AppUtils.getTranslation(getString(R.string.lang), word,true);
        if (romanized) {
            meaning = word.pinyin;
        }
        meaning = meaning.replace(",", "").replace(".", "");
        // Splits on single spaces, so each token must match a word of the joined answer exactly.
        // Example: "Hello." becomes "Hello", a single part that is skipped.
        String[] parts = meaning.split(" ");
        // Sentences of a single word are skipped
        if (parts.length > 1) {
            // The prompt shows the translation in the user's language. In romanized mode the line
            // below shows the learned-language text, since the answer itself is romanized.
            String translation = AppUtils.getTranslation(appSettings.getLangueList(), word,true);
            koreanText.setText(translation);
            pinyinText.setText(word.pinyin);
            if (romanized) {
                pinyinText.setText(AppUtils.getTranslation(getString(R.string.lang), word,true));
            }
            correctAnswer = meaning;
            if (wordPool == null) {
                wordPool = new ArrayList<>();
            } else {
                wordPool.clear();
            }
            wordPool.addAll(Arrays.asList(parts));
            // Copied before shuffling so that originalWords keeps the sentence order.
            originalWords = (ArrayList<String>) wordPool.clone();
            long seed = System.nanoTime();
            // The seed is taken from nanoTime, so the chip order differs each time a question
            // loads, including reloads after a wrong answer.
            Collections.shuffle(wordPool, new Random(seed));
            chipAdapter.setWords(wordPool);
            chipAdapter.notifyDataSetChanged();
            resetCheck();
        } else {
            // Skipping recurses through consecutive one-word sentences. When the last question is
            // passed, the finish dialog appears.
            if (questionIndex < words.size() - 1) {
                questionIndex++;
                loadQuestion();
            } else {
                showFinishDialog(this);
            }
        }
    }

    private void nextQuestion() {
        if (selectedIndices != null) {
            selectedIndices.clear();
        }
        // Reached after skipping or continuing past the last question, and it ends the quiz.
        if (questionIndex >= words.size()) {
            showFinishDialog(this);
            return;
        }
        if (words.size() > 0) {
            loadQuestion();
        }
    }
    /**
     * Clears the answer chips, placed words and count, reattaches chipAdapter to the grid, and
     * disables checking until all tokens are placed.
     */
    private void resetCheck() {
        answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
        answerFlow.removeAllViews();
        if (selectedWords != null) {
            selectedWords.clear();
        }
        answerCount = 0;
        answerBuilder = new StringBuilder();
        gridView.clearRows();
        gridView.clear();
        gridView.setmAdapter(chipAdapter);
        checkButton.setBackgroundResource(R.drawable.bg_check_disable);
        checkButton.setEnabled(false);
        checkButton.setTextColor(AppUtils.getColorCompat(this, R.color.blue_background));
    }
    /**
     * Completion dialog: "Again" restarts at question 0, and "Cancel" closes the activity.
     */
    private void showFinishDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        dialogBuilder.setTitle("Congratulations!!!");
        dialogBuilder.setIcon(AppUtils.getDrawableCompat(this, R.drawable.ic_launcher));
        dialogBuilder.setMessage("You have completed the quiz!");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //restart
                questionIndex = 0;
                // loadQuestion clears the answer through resetCheck, so the restart begins empty.
                // One-word sentences from index 0 are skipped as usual.
                loadQuestion();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews reads wordId before loadWords uses it as the loader query. Any
        // exception during setup is printed, and the screen stays open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.phrase_test_screen);
            initViews();
            loadWords();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedWords != null) {
            selectedWords.clear();
            selectedWords = null;
        }

        if (originalWords != null) {
            originalWords.clear();
            originalWords = null;
        }

        // loadQuestion recreates wordPool when it finds it null.
        if (wordPool != null) {
            wordPool.clear();
            wordPool = null;
        }
    }

    public void initViews() {
        Bundle data = getIntent().getExtras();
        // Without extras, no views are bound and no listeners are set.
        if (data == null) return;
        wordId = data.getString("wordId");
        correctAnswer = data.getString("korean");
        setupToolbar("Quiz");
        initAdContainer();
        progressBar = findViewById(R.id.progressBar);
        koreanText = findViewById(R.id.tvKorean);
        // These four lang values switch the quiz to romanized answers.
        if ("thailand".equals(getString(R.string.lang)) || "chinese".equals(getString(R.string.lang))
                || "japan".equals(getString(R.string.lang)) || "cantonese".equals(getString(R.string.lang))) {
            romanized = true;
        }
        pinyinText = findViewById(R.id.tvPinyin);
        // The translation prompt is hidden when the user's language is the one being learned.
        if (getString(R.string.lang).equals(appSettings.getLangueList())) {
            koreanText.setVisibility(View.GONE);
        }
        if (appSettings.getShowRomanization()) {
            pinyinText.setVisibility(View.VISIBLE);
        } else {
            pinyinText.setVisibility(View.GONE);
        }

        contentScroll = findViewById(R.id.scContent);
        answerFlow = findViewById(R.id.flowLayout);
        answerLayout = findViewById(R.id.llFlowLayout);
        RelativeLayout.LayoutParams scrollParams = answerLayoutParams();
        answerLayout.setLayoutParams(scrollParams);
        ImageView sound = findViewById(R.id.btnPlay);
        sound.setOnClickListener(ExampleTestActivity.this);
        checkLayout = findViewById(R.id.llCheck);
        continueLayout = findViewById(R.id.llCheckParent);
        checkButton = findViewById(R.id.tvCheck);
        flagImage = findViewById(R.id.imgFlag);
        continueText = findViewById(R.id.tvContinue);
        correctText = findViewById(R.id.tvCorrect);
        answerText = findViewById(R.id.tvKoreanTest);
        TextView delButton = findViewById(R.id.tvDel);
        TextView suggestButton = findViewById(R.id.tvSug);
        delButton.setOnClickListener(ExampleTestActivity.this);
        suggestButton.setOnClickListener(ExampleTestActivity.this);
        checkButton.setEnabled(false);
        checkButton.setBackgroundResource(R.drawable.bg_check_disable);
        checkButton.setOnClickListener(ExampleTestActivity.this);
        skipText = findViewById(R.id.tvSkip);
        skipText.setVisibility(View.GONE);
        skipText.setOnClickListener(ExampleTestActivity.this);
        // continueLayout's id has no case in onClick, so taps on the panel itself do nothing.
        continueLayout.setOnClickListener(ExampleTestActivity.this);
        continueText.setOnClickListener(this);

        gridView = findViewById(R.id.staggeredTextView);
        // The adapter starts with the still-empty pool, which loadQuestion fills for each
        // question.
        chipAdapter = new WordAdapter2(this, wordPool);
        chipAdapter.setListener(this);
        gridView.setmAdapter(chipAdapter);
        int screenHeight = AppUtils.getScreenHeight(this);
        // A font scale of at least 1.1 or a screen height of at most 860 shrinks the answer text
        // to the small appearance.
        if (getResources().getConfiguration().fontScale >= 1.1 ||
                screenHeight <= 860) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                answerText.setTextAppearance(android.R.style.TextAppearance_Small);
            } else {
                answerText.setTextAppearance(this, android.R.style.TextAppearance_Small);
            }
        }
        answerText.setTextColor(Color.WHITE);
        // The check panel is a bottom band screenHeight / 3.3 tall. The flag sits near its top
        // with a bottom margin of that height minus screenHeight / 28; at 1920 px this gives 581
        // px and 581 - 68 = 513 px.
        double height = screenHeight/3.3;
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        checkLayout.setLayoutParams(containerParams);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.bottomMargin = (int) height - (screenHeight / 28);
        imageParams.rightMargin = 0;
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flagImage.setLayoutParams(imageParams);
    }

    public void loadWords() {
        // Loads words on a new single-thread executor using mode 8 and wordId as the query. This
        // activity receives them in onResults.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        WordLoader wordLoad = new WordLoader(this, executorService);
        wordLoad.setMode(8);
        wordLoad.setQuery(wordId);
        wordLoad.setListener(this);
        executorService.execute(wordLoad);
    }
}
