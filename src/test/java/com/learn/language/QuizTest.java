/*
 * Tests the three quiz screens — the word test, the sentence builder and the card quiz — by
 * feeding word lists through onResults and tapping views. word builds a Word whose pinyin and
 * audio share one name. open builds and settles a screen from the given extras. click taps a view
 * and idles 600 ms so posted steps run. answer picks a button by its text, and chip and chipIndex
 * walk a StaggeredTextGridView until getTextAt returns null. The tests check scores, question
 * counters, whether Check is enabled, hints, pager position and the dialogs at each end.
 */
package com.learn.language;

import static com.learn.language.TestSupport.context;
import static com.learn.language.TestSupport.idleFor;
import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldato.staggeredtextgridview.StaggeredTextGridView;
import com.language.learnkorean.R;
import com.learn.language.customview.CustomViewPager;
import com.learn.language.customview.QuizChoiceView;
import com.learn.language.customview.ScrambleQuizView;
import com.learn.language.customview.SpeakQuizView;
import com.learn.language.misc.AppPrefs;
import com.learn.language.model.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The three quizzes. Their answers are Korean texts, which the sample data hides, so each screen
 * is opened on a lesson that loads nothing and is handed words with texts through its onResults.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.returningLearner();
        TestSupport.registerSounds();
    }

    /**
     * The four answer buttons, in the order answer and answers scan them.
     */
    private static final int[] ANSWER_BUTTONS = {R.id.btnAns1, R.id.btnAns2, R.id.btnAns3, R.id.btnAns4};

    /**
     * The same string goes into pinyin and audio, so whichever field a screen reads yields the
     * sound name, for example keopi for 커피.
     */
    private static Word word(String korean, String spanish, String audio) {
        Word word = new Word();
        word.korean = korean;
        word.spanish = spanish;
        word.pinyin = audio;
        word.audio = audio;
        return word;
    }

    /**
     * Four words with four different Korean answers. A new mutable list is made on each call,
     * because screens receive it through onResults.
     */
    private static ArrayList<Word> words() {
        return new ArrayList<>(Arrays.asList(word("물", "agua", "mul"), word("우유", "leche", "uyu"),
                word("커피", "café", "keopi"), word("차", "té", "cha")));
    }

    private static <T extends BaseActivityAll> T open(Class<T> screen, Intent extras) {
        // setClass alters the caller's intent and returns it, making it explicit for the screen
        // being opened.
        T activity = Robolectric.buildActivity(screen, extras.setClass(context(), screen)).setup().get();
        settle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // After each tap, 600 ms of idle time passes so delayed work from the click is done before
        // the next check.
        idleFor(600);
    }

    /** Taps the answer button that shows the given text, or any other when wrong is set. */
    private static void answer(View root, String text, boolean wrong) {
        for (int id : ANSWER_BUTTONS) {
            // With wrong false the first button showing the text is tapped; with wrong true, the
            // first one not showing it. If no button qualifies, nothing is tapped.
            if (text.equals(text(root, id)) != wrong) {
                click(root, id);
                return;
            }
        }
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Taps the given button of the most recent dialog, then idles 100 ms.
        idleFor(100);
    }

    @Test
    public void wordTestScoresMovesOnAndKeepsTheHighScore() {
        WordTestActivity activity = open(WordTestActivity.class,
                new Intent().putExtra("subId", 99).putExtra("cateName", "Drinks"));
        activity.onResults(words());
        View root = activity.getWindow().getDecorView();
        assertEquals("Question 1/4", text(root, R.id.tvTitle));
        assertEquals("agua", text(root, R.id.tvEnglish));

        // Wrong: -3, never below 0; Try Again keeps the question.
        answer(root, "물", true);
        click(root, R.id.tvCheck);
        assertEquals("0", text(root, R.id.tvScore));
        assertEquals("You are wrong!", text(root, R.id.tvCorrect));
        click(root, R.id.tvContinue);
        assertEquals("Question 1/4", text(root, R.id.tvTitle));
        assertFalse(root.findViewById(R.id.tvCheck).isEnabled());

        answer(root, "물", false);
        click(root, R.id.tvCheck);
        // A right answer gives 5 points.
        assertEquals("5", text(root, R.id.tvScore));
        assertEquals("You are correct!", text(root, R.id.tvCorrect));
        click(root, R.id.tvContinue);
        assertEquals("Question 2/4", text(root, R.id.tvTitle));
        answer(root, "우유", false);
        click(root, R.id.tvCheck);
        // After question 2 is answered right (5 to 10), a wrong pick checked again costs 3,
        // leaving 7.
        answer(root, "우유", true);
        click(root, R.id.tvCheck);
        assertEquals("7", text(root, R.id.tvScore));
        // Two skips move from question 2 to question 4. Skipping the last ends the test and stores
        // 7 as the high score for "Drinks".
        click(root, R.id.tvSkip);
        click(root, R.id.tvSkip);
        assertEquals("Question 4/4", text(root, R.id.tvTitle));
        click(root, R.id.tvSkip);

        assertEquals(7, new AppPrefs(context()).getHighScore("Drinks"));
        assertEquals("7", text(root, R.id.tvHigh));
        // The end dialog's positive button restarts at question 1 with score 0. After four more
        // skips, its negative button finishes the activity.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Question 1/4", text(root, R.id.tvTitle));
        assertEquals("0", text(root, R.id.tvScore));
        for (int i = 0; i < 4; i++)
            click(root, R.id.tvSkip);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sorted so the check does not depend on the button order; an empty button sorts first as "".
     */
    private static ArrayList<String> answers(View root) {
        ArrayList<String> answers = new ArrayList<>();
        for (int id : ANSWER_BUTTONS)
            answers.add(text(root, id));
        Collections.sort(answers);
        return answers;
    }

    @Test
    public void fewWordsGiveFewerChoicesEachShownOnce() {
        // Three distinct answers among four words: each shows once and one button stays empty.
        WordTestActivity test = open(WordTestActivity.class, new Intent().putExtra("subId", 99).putExtra("cateName", "Drinks"));
        test.onResults(new ArrayList<>(Arrays.asList(word("물", "agua", "mul"), word("우유", "leche", "uyu"),
                word("우유", "leche fría", "uyu"), word("차", "té", "cha"))));
        // The shared answer 우유 shows on one button only, so the fourth button is left empty.
        assertEquals(Arrays.asList("", "물", "우유", "차"), answers(test.getWindow().getDecorView()));

        // The card's own answer, less its note in brackets, is not offered a second time.
        QuizActivity quiz = open(QuizActivity.class, new Intent().putExtra("subId", 99).putExtra("cateName", "Drinks"));
        quiz.onResults(new ArrayList<>(Arrays.asList(word("물 (찬)", "agua fría", "mul"), word("우유", "leche", "uyu"),
                word("우유", "leche fría", "uyu"))));
        QuizChoiceView choice = card((CustomViewPager) quiz.findViewById(R.id.pager), QuizChoiceView.class);
        // The three words give only two distinct answers, 물 and 우유, so two buttons stay empty.
        assertEquals(Arrays.asList("", "", "물", "우유"), answers(choice));
    }

    /** The chip of the grid at the given index, or the first one showing the given text. */
    private static TextView chip(StaggeredTextGridView grid, String text) {
        // Matches by text only and stops at the first null from getTextAt; if no chip shows the
        // text, the test fails with an AssertionError.
        for (int i = 0; grid.getTextAt(i) != null; i++)
            if (grid.getTextAt(i).getText().toString().equals(text))
                return grid.getTextAt(i);
        throw new AssertionError("no chip " + text);
    }

    /**
     * Compares chips by identity and gives -1 when the chip is not in the grid.
     */
    private static int chipIndex(StaggeredTextGridView grid, TextView chip) {
        for (int i = 0; grid.getTextAt(i) != null; i++)
            if (grid.getTextAt(i) == chip)
                return i;
        return -1;
    }

    @Test
    public void sentenceQuizBuildsChecksHintsAndFinishes() {
        ExampleTestActivity activity = open(ExampleTestActivity.class, new Intent().putExtra("wordId", "20"));
        activity.onResults(new ArrayList<>(Arrays.asList(word("네", "sí", "ne"),
                word("우유 우유 주세요", "leche, leche, por favor", "uyu"), word("물 주세요", "agua, por favor", "mul"))));
        View root = activity.getWindow().getDecorView();
        StaggeredTextGridView grid = activity.findViewById(R.id.staggeredTextView);
        ViewGroup answer = activity.findViewById(R.id.flowLayout);
        // The one-word sentence is skipped.
        assertEquals("leche, leche, por favor", text(root, R.id.tvKorean));

        // A wrong start: the hint marks the answer wrong instead of helping.
        chip(grid, "주세요").performClick();
        assertEquals(1, answer.getChildCount());
        click(root, R.id.tvSug);
        assertEquals(R.drawable.bg_phrase_answer_false,
                shadowOf(activity.findViewById(R.id.llFlowLayout).getBackground()).getCreatedFromResId());
        // Delete empties the answer row, and the grid cell shows 주세요 again.
        click(root, R.id.tvDel);
        assertEquals(0, answer.getChildCount());
        assertEquals("주세요", chip(grid, "주세요").getText().toString());

        // With a repeated word the hint points at the copy that is not placed yet.
        TextView first = chip(grid, "우유");
        first.performClick();
        // The index of the placed copy is kept so the loop below can look only at the other 우유.
        int placed = chipIndex(grid, first);
        click(root, R.id.tvSug);
        TextView hinted = null;
        for (int i = 0; grid.getTextAt(i) != null; i++)
            if (i != placed && grid.getTextAt(i).getText().toString().equals("우유"))
                hinted = grid.getTextAt(i);
        assertNotEquals(null, hinted);
        // The placed chip's grid cell shows empty text while its word sits in the answer row.
        assertEquals("", first.getText().toString());

        hinted.performClick();
        // Check stays disabled until every word of the sentence is placed; the third word enables
        // it.
        assertFalse(root.findViewById(R.id.tvCheck).isEnabled());
        chip(grid, "주세요").performClick();
        assertTrue(root.findViewById(R.id.tvCheck).isEnabled());
        click(root, R.id.tvCheck);
        assertEquals("You are correct!", text(root, R.id.tvCorrect));
        click(root, R.id.tvContinue);
        // Continue after a right answer deals the next sentence.
        assertEquals("agua, por favor", text(root, R.id.tvKorean));

        // Wrong order: checked wrong, and Continue deals the same sentence again.
        chip(grid, "주세요").performClick();
        chip(grid, "물").performClick();
        click(root, R.id.tvCheck);
        assertEquals("You are wrong!", text(root, R.id.tvCorrect));
        click(root, R.id.tvContinue);
        // Continue after a wrong answer clears the answer row.
        assertEquals(0, answer.getChildCount());
        assertEquals("agua, por favor", text(root, R.id.tvKorean));
        chip(grid, "물").performClick();
        chip(grid, "주세요").performClick();
        click(root, R.id.tvCheck);
        click(root, R.id.tvContinue);
        // After the last sentence is answered right, Continue shows the closing dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static <T extends View> T card(CustomViewPager pager, Class<T> kind) {
        // Returns the first pager child of the given class, so only cards the pager has already
        // created can be found.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (kind.isInstance(pager.getChildAt(i)))
                return kind.cast(pager.getChildAt(i));
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void scrambleCardTakesANewWordAfterLettersWereTapped() {
        QuizActivity activity = open(QuizActivity.class, new Intent().putExtra("subId", 99).putExtra("cateName", "Drinks"));
        activity.onResults(words());
        CustomViewPager pager = activity.findViewById(R.id.pager);
        // A right answer on the choice card moves the pager on to the scramble card.
        answer(card(pager, QuizChoiceView.class), "물", false);
        ScrambleQuizView scramble = card(pager, ScrambleQuizView.class);
        // Tapping 유 first is a wrong start for 우유.
        chip((StaggeredTextGridView) scramble.findViewById(R.id.staggeredTextView), "유").performClick();

        // setData with a new word clears the typed answer even though a letter was tapped. After
        // Delete, tapping 차 alone completes it and the pager reaches card 2.
        scramble.setData(word("차", "té", "cha"));
        assertEquals("", ((EditText) scramble.findViewById(R.id.editAnswer)).getText().toString());
        click(scramble, R.id.tvDel);
        chip((StaggeredTextGridView) scramble.findViewById(R.id.staggeredTextView), "차").performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void cardQuizMovesOnWithRightAnswersAndEnds() {
        QuizActivity activity = open(QuizActivity.class, new Intent().putExtra("subId", 99).putExtra("cateName", "Drinks"));
        activity.onResults(words());
        CustomViewPager pager = activity.findViewById(R.id.pager);
        // One card per word: four cards.
        assertEquals(4, pager.getAdapter().getCount());

        QuizChoiceView choice = card(pager, QuizChoiceView.class);
        choice.findViewById(R.id.btnPlay).performClick();
        // The play button sets the player's source to the card word's raw sound, mul for 물.
        assertEquals(TestSupport.rawUri("mul"), shadowOf(activity.mediaPlayer).getDataSource());
        answer(choice, "물", true);
        // A wrong choice keeps card 0; the right one moves to card 1.
        assertEquals(0, pager.getCurrentItem());
        answer(choice, "물", false);
        assertEquals(1, pager.getCurrentItem());

        // The scramble checks its answer on every change: a wrong letter first keeps the card.
        ScrambleQuizView scramble = card(pager, ScrambleQuizView.class);
        StaggeredTextGridView letters = scramble.findViewById(R.id.staggeredTextView);
        chip(letters, "유").performClick();
        assertEquals(1, pager.getCurrentItem());
        click(scramble, R.id.tvDel);
        assertEquals("", ((EditText) scramble.findViewById(R.id.editAnswer)).getText().toString());
        // Cards move on by answers; a hint lets the learner swipe past the card instead.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Before the hint, the pager refuses the ACTION_DOWN at 10,10; after it, the same event is
        // taken.
        assertFalse(pager.onTouchEvent(down));
        click(scramble, R.id.tvSug);
        assertTrue(pager.onTouchEvent(down));
        // Tapping 우 then 유 spells 우유, and the scramble moves the pager to card 2.
        chip(letters, "우").performClick();
        chip(letters, "유").performClick();
        assertEquals(2, pager.getCurrentItem());

        SpeakQuizView speak = card(pager, SpeakQuizView.class);
        // The microphone starts RecordActivity with the word's audio and Korean text, and the
        // pager also moves on to card 3.
        speak.findViewById(R.id.imgMicro).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("keopi", record.getStringExtra("audio"));
        assertEquals("커피", record.getStringExtra("korean"));
        assertEquals(3, pager.getCurrentItem());

        // The last created child is taken as the final choice card. Answering 차 ends the quiz, and
        // the dialog's positive button finishes the activity.
        choice = (QuizChoiceView) pager.getChildAt(pager.getChildCount() - 1);
        answer(choice, "차", false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
