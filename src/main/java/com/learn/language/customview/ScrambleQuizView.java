/*
 * A spell-the-word quiz card. setData splits the answer translation into single characters,
 * shuffles them into a StaggeredTextGridView, and each tapped tile is appended to an input the
 * soft keyboard cannot edit. A TextWatcher on that input reports every change of its text, with
 * whether it equals the answer ignoring case, to the CardActionListener. The typed text and
 * usedIndices change together on each tap, delete and reset, which lets the delete button undo the
 * last tap and the hint button find an unused tile for the next correct letter. setData must run
 * before any tile, delete or hint tap, since it creates usedIndices and sets answer.
 */
package com.learn.language.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.language.learnkorean.R;
import com.learn.language.adapter.CardPagerAdapter.CardActionListener;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.model.Word;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;
import com.daldato.staggeredtextgridview.StaggeredTextGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScrambleQuizView extends LinearLayout implements WordAdapter2.OnWordSelectListener, View.OnClickListener {

    //UI objects
    private TextView englishText;
    private TextView pinyinText;
    private EditText answerInput;
    private StaggeredTextGridView letterGrid;
    private WordAdapter2 letterAdapter;

    /**
     * One entry per character of the answer, shuffled; grid tile positions index this list.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Characters tapped so far in tap order; onWordClick adds to it together with usedIndices,
     * delete removes from both, and setData clears both.
     */
    private StringBuilder typed = new StringBuilder();
    /**
     * Grid positions already tapped, in tap order; indexOfLetter skips them and delete pops the
     * last one.
     */
    private List<Integer> usedIndices;
    //callback
    private CardActionListener listener;

    private Word phrase;
    private String answer;
    /**
     * Trimmed text of the most recent change reported by the watcher.
     */
    private String typedAnswer;
    /**
     * The listener currently attached to answerInput, kept so setData can remove it before adding
     * a new one.
     */
    private TextWatcher watcher;

    private AppPrefs languagePrefs;

    public ScrambleQuizView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Get the index of the specified letter that has not been used yet, or -1
     */
    private int indexOfLetter(String letter) {
        // With duplicate letters the first unused match wins: for letters a, b, a and usedIndices
        // holding 0, a search for 'a' returns 2.
        for (int i = 0; i < letters.size(); i++) {
            if (letter.equals(letters.get(i)) && !usedIndices.contains(i))
                return i;
        }
        return -1;
    }

    private void init(Context context) {

        if (context instanceof CardActionListener) {
            listener = (CardActionListener) context;
        }

        LinearLayout.inflate(getContext(), R.layout.quiz4, this);

        if (languagePrefs == null) {
            languagePrefs = new AppPrefs(context);
        }

        englishText = findViewById(R.id.tvEnglish);
        pinyinText = findViewById(R.id.tvPinyin);
        TextView delButton = findViewById(R.id.tvDel);
        TextView sugButton = findViewById(R.id.tvSug);
        answerInput = findViewById(R.id.editAnswer);
        ImageView imgPlay = findViewById(R.id.btnPlay);
        imgPlay.setOnClickListener(this);


        // TYPE_NULL means no soft keyboard edits the field, so its text changes through tile taps,
        // deletions and resets.
        answerInput.setInputType(InputType.TYPE_NULL);

        letterGrid = findViewById(R.id.staggeredTextView);

        letterAdapter = new WordAdapter2(getContext(), letters);
        letterAdapter.setListener(this);
        letterGrid.setmAdapter(letterAdapter);

        delButton.setOnClickListener(this);
        sugButton.setOnClickListener(this);

    }


    @Override
    public void onWordClick(String word, int position) {
        // Setting the input text below fires the watcher, so every tap submits the text typed so
        // far.
        typed.append(word);
        usedIndices.add(position);

        answerInput.setText(typed.toString());


    }

    /**
     * Get the next letter of the word as a hint
     */
    private void suggestLetter(String text) {


        // Callers pass the still-missing end of the answer, never empty, so its first character is
        // the letter to suggest.
        String firstLetter = String.valueOf(text.charAt(0));
        int letterIndex = indexOfLetter(firstLetter);
        TextView view = letterGrid.getTextAt(letterIndex);
        letterAdapter.selectWordAndSpeak(firstLetter, letterIndex, view, true);
        if (listener != null) {
            // The listener is told after every hint, not only when the word is finished.
            listener.onPagerDone();
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvDel:
                if (typed.length() >= 1) {

                    // The last typed character and the last used index come from the same tap, so
                    // both are removed together and that tile is passed back to
                    // letterAdapter.selectWord.
                    int lastIndex = typed.length() - 1;
                    String lastLetter = String.valueOf(typed.charAt(lastIndex));
                    int indicesCount = usedIndices.size() - 1;
                    int index = usedIndices.get(indicesCount);

                    TextView letterView = letterGrid.getTextAt(index);
                    typed.deleteCharAt(lastIndex);
                    usedIndices.remove(indicesCount);

                    if (!AppUtils.isNullOrEmptyText(lastLetter))
                        letterAdapter.selectWord(lastLetter, index, letterView);

                    answerInput.setText(typed.toString());


                }
                break;
            case R.id.tvSug:

                String inputAnswer = answerInput.getText().toString();

                // With answer 'hello' and input 'he' the remainder 'llo' suggests 'l'; input 'hx'
                // fails the prefix test and pulses the input; a full correct input leaves an empty
                // remainder and nothing happens. The prefix test is case-sensitive, unlike the
                // watcher's check.
                if (!AppUtils.isNullOrEmptyText(inputAnswer)) {

                    //does the original answer start with the input answer

                    if (answer.startsWith(inputAnswer)) {
                        //prompt the next letter for the user based on the input
                        String result = answer.substring(inputAnswer.length());

                        if (!AppUtils.isNullOrEmptyText(result)) {
                            suggestLetter(result);
                        }
                    } else {
                        AppUtils.pulseView(answerInput);
                    }

                } else {
                    // With nothing typed the hint is the answer's first character.
                    suggestLetter(answer);
                }
                break;
            case R.id.btnPlay:

                if (listener != null) {
                    listener.onCardClick(phrase);
                }

                break;
        }


    }

    public void setData(final Word word) {
        phrase = word;
        String englishTranslation = AppUtils.getTranslation(languagePrefs.getLangueList(), word, true);
        englishText.setText(englishTranslation);
        if (getContext().getString(R.string.lang).equals(languagePrefs.getLangueList())) {
            englishText.setVisibility(View.GONE);
        }
        if (AppUtils.showRomanization(languagePrefs, word.pinyin)) {
            pinyinText.setVisibility(VISIBLE);
            pinyinText.setText(word.pinyin);
        } else {
            pinyinText.setVisibility(GONE);
        }


        // Must be reset before letters so old tap positions do not refer to the new grid; the typed
        // text grows with them and is reset too.
        if (usedIndices == null) {
            usedIndices = new ArrayList<>();
        } else {
            usedIndices.clear();
        }
        typed.setLength(0);

        //reset letters and mix it up!
        if (letters == null) {
            letters = new ArrayList<>();
        } else {
            letters.clear();
        }

        // Parenthesised text is cut from the first '(' to the last ')' and the rest trimmed; inner
        // spaces remain tiles, so 'good morning' gives twelve tiles, one of them a space.
        answer = AppUtils.getTranslation(getContext().getString(R.string.lang), word, true).replaceAll("\\(.*\\)", "").trim();

        for (int i = 0; i < answer.length(); i++) {
            letters.add(String.valueOf(answer.charAt(i)));
        }

        // A nanoTime seed gives a different order on each call.
        long seed = System.nanoTime();
        Collections.shuffle(letters, new Random(seed));

        // The adapter gets the refilled list, the grid's rows and views are cleared, and the
        // adapter is set again so the grid rebuilds from the new letters.
        letterAdapter.setWords(letters);
        letterGrid.clearRows();
        letterGrid.clear();
        letterGrid.setmAdapter(letterAdapter);

        answerInput.setHint("How to say " + englishTranslation);

        // Overrides the hint set just above with one that leaves out the translation.
        if ("english".equals(getContext().getResources().getString(R.string.lang)) && "english".equals(languagePrefs.getLangueList())) {
            englishText.setVisibility(GONE);
            answerInput.setHint("How to say");
        }

        // Only this word's watcher stays attached: the previous one is removed before the old text
        // is cleared, so clearing submits nothing.
        if (watcher != null) {
            answerInput.removeTextChangedListener(watcher);
            answerInput.setText("");
        }
        answerInput.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change fires, deletions included, so the listener sees each partial text
                // with a false result until the whole text matches.
                if (charSequence != null && listener != null) {
                    typedAnswer = charSequence.toString().trim();

                    // Both sides are trimmed and compared ignoring case, so 'Hello ' matches
                    // 'hello'.
                    listener.onCardSubmit(word, typedAnswer, typedAnswer.equalsIgnoreCase(answer.trim()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
