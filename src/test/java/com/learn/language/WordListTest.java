/*
 * Robolectric tests of the word-list screens (lesson, favourites, search and examples) against the
 * sample database, as a learner reading Spanish sees them. open() starts a screen with an intent
 * and waits in settle() for the background load, so the lists are full before any assertion. Rows
 * are built straight from each list's adapter, so their text and highlight show the adapter's
 * state at that moment. Each sound is registered as 200 ms long, so idleFor(250) lets one sound
 * play to its end. The tests check highlighting, the MediaPlayer's data source, toasts, started
 * intents and saved progress.
 */
package com.learn.language;

import static com.learn.language.TestSupport.context;
import static com.learn.language.TestSupport.idleFor;
import static com.learn.language.TestSupport.rawUri;
import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.language.learnkorean.R;
import com.learn.language.database.WordDao;
import com.learn.language.database.WordDatabaseHelper;
import com.learn.language.misc.AppPrefs;
import com.learn.language.model.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The word lists: lesson, favourites, search and examples, with BaseActivity's taps and footer.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    /**
     * Kept so a test can change a setting, as the Korean-and-English search test does, before it
     * opens a screen.
     */
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        // Each test starts as a returning learner reading Spanish, so the translation column shown
        // in rows is the Spanish one.
        prefs = TestSupport.returningLearner();
        // Without this, MediaPlayer.create under Robolectric could not prepare the bundled sounds.
        TestSupport.registerSounds();
    }

    /**
     * setClass changes the intent passed in so it targets the screen; settle() after setup waits
     * for WordLoader's thread and the results it posts.
     */
    private static <T extends BaseActivity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup();
        settle();
        return controller;
    }

    /**
     * subId picks the lesson, title fills the toolbar and wordId names the word to highlight.
     */
    private static ActivityController<LessonActivity> lesson(int subId, int wordId) {
        return open(LessonActivity.class, new Intent().putExtra("subId", subId)
                .putExtra("title", "Basic greetings").putExtra("wordId", wordId));
    }

    /**
     * Passes no recycled view, so the adapter builds a fresh row from its current data and
     * selection.
     */
    private static View row(BaseActivity activity, int position) {
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    /**
     * A row counts as highlighted only if its background is a ColorDrawable of bg_solid; no
     * background or any other drawable counts as not highlighted.
     */
    private static boolean highlighted(View row) {
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == context().getColor(R.color.bg_solid);
    }

    /**
     * Asserts the player is playing before it returns, so a null or stopped player fails here
     * rather than later.
     */
    private static DataSource playing(BaseActivityAll activity) {
        assertTrue(activity.mediaPlayer.isPlaying());
        return shadowOf(activity.mediaPlayer).getDataSource();
    }

    /**
     * pinyin is set to "" and not left null; only the Korean, Spanish and English texts are filled
     * in.
     */
    private static Word word(String korean, String spanish, String english) {
        Word word = new Word();
        word.pinyin = "";
        word.korean = korean;
        word.spanish = spanish;
        word.english = english;
        return word;
    }

    @Test
    public void lessonListsItsWordsUnderItsTitleAndHighlightsTheGivenWord() {
        // Word 3 is lesson 1's third word, so the row at position 2 must be highlighted and row 0
        // must not.
        LessonActivity activity = lesson(1, 3).get();
        assertEquals("Basic greetings", ((TextView) activity.findViewById(R.id.tvTitleToobar)).getText().toString());
        // Lesson 1 of the sample data holds seven words.
        assertEquals(7, activity.listView.getAdapter().getCount());
        View third = row(activity, 2);
        assertEquals("ne", ((TextView) third.findViewById(R.id.tvPinyin)).getText().toString());
        // tvEnglish shows the Spanish text because the learner reads Spanish.
        assertEquals("sí", ((TextView) third.findViewById(R.id.tvEnglish)).getText().toString());
        assertTrue(highlighted(third));
        assertFalse(highlighted(row(activity, 0)));
    }

    @Test
    public void tappedWordIsHighlightedPlayedAndCountedWhenLeaving() {
        ActivityController<LessonActivity> controller = lesson(1, 0);
        LessonActivity activity = controller.get();
        // Clicks position 1 with id 1 and no view, as a tap on the second row would.
        activity.listView.performItemClick(null, 1, 1);
        assertTrue(highlighted(row(activity, 1)));
        assertEquals(rawUri("gamsahamnida"), playing(activity));
        activity.listView.performItemClick(null, 4, 4);
        assertEquals(rawUri("mianhamnida"), playing(activity));

        WordDao dao = new WordDao(context());
        dao.openDatabase();
        // The tap marks the word read in the database at once, before the screen leaves.
        assertEquals(1, dao.getWordsBySub(1).get(1).isRead);
        // Leaving after two different words were tapped (positions 1 and 4) adds 2 to lesson 1's
        // progress.
        controller.pause().stop();
        assertEquals(2, dao.getSubCates(1).get(0).percent);
        // Back from another screen and leaving again: the visit's reads were saved already.
        controller.restart().resume().pause().stop();
        // Progress stays at 2 on the second leave, so the same visit's reads are not counted
        // twice.
        assertEquals(2, dao.getSubCates(1).get(0).percent);
    }

    @Test
    public void footerButtonsPlayRecordAndOpenExamples() throws Exception {
        LessonActivity activity = lesson(1, 0).get();
        // With no row tapped, the volume button plays the lesson's first word.
        activity.findViewById(R.id.btnVolume).performClick();
        assertEquals(rawUri("annyeonghaseyo"), playing(activity));

        // After 250 ms the 200 ms sound has ended and the screen has released the player to null.
        idleFor(250);
        assertNull(activity.mediaPlayer);

        // Play all goes on through the list as each sound ends, and stops on a second tap.
        activity.findViewById(R.id.btnPlayAll).performClick();
        // Each time a 200 ms sound ends, the next row's word starts: first, second, then third.
        assertEquals(rawUri("annyeonghaseyo"), playing(activity));
        idleFor(250);
        assertEquals(rawUri("gamsahamnida"), playing(activity));
        idleFor(250);
        assertEquals(rawUri("ne"), playing(activity));
        activity.findViewById(R.id.btnPlayAll).performClick();
        // A second Play all tap stops playback and releases the player.
        assertNull(activity.mediaPlayer);

        // Play: no recording yet, so it says so and plays the word.
        activity.findViewById(R.id.btnPlay).performClick();
        // No recording exists for the current word yet, so a toast says so and the word's own
        // sound plays instead.
        assertEquals(context().getString(R.string.label_notification_record), ShadowToast.getTextOfLatestToast());
        assertEquals(rawUri("ne"), playing(activity));
        // A recording lives at audioDir plus the word's audio name plus ".3gp"; an empty file is
        // created and registered so MediaPlayer can play it.
        File recording = new File(activity.audioDir + "ne.3gp");
        recording.getParentFile().mkdirs();
        recording.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(200, 0));
        // Lets the word's sound end before Play is tapped again.
        idleFor(250);
        activity.findViewById(R.id.btnPlay).performClick();
        // Now that the file exists, Play plays the recording, not the bundled sound.
        assertEquals(DataSource.toDataSource(recording.getPath()), playing(activity));

        activity.findViewById(R.id.btnVoice).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The recording screen gets the current word's Korean-slot text, its Spanish text under
        // "english" and its audio name.
        assertEquals("ne", record.getStringExtra("korean1"));
        assertEquals("sí", record.getStringExtra("english"));
        assertEquals("ne", record.getStringExtra("audio"));

        activity.findViewById(R.id.btnExample).performClick();
        Intent examples = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampleActivity.class.getName(), examples.getComponent().getClassName());
        // The example screen gets every word id of the lesson joined by commas, and the title with
        // " Examples" added.
        assertEquals("1,2,3,4,5,6,7", examples.getStringExtra("wordId"));
        assertEquals("Basic greetings Examples", examples.getStringExtra("title"));
    }

    @Test
    public void starKeepsFavouritesAndFavouritesOpenTheirQuizzes() {
        LessonActivity lesson = lesson(3, 0).get();
        // Stars the first three words of lesson 3.
        for (int i = 0; i < 3; i++)
            row(lesson, i).findViewById(R.id.imgFav).performClick();

        FavoriteActivity favorites = open(FavoriteActivity.class, new Intent()).get();
        // The favourites screen reads the database again when opened, so it lists the three
        // starred words.
        assertEquals(3, favorites.listView.getAdapter().getCount());
        shadowOf(favorites).clickMenuItem(R.id.action_quiz1);
        // Three favourites are too few for the quiz: only a toast is shown and no screen starts.
        assertEquals(context().getString(R.string.label_notification_few_word), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(favorites).getNextStartedActivity());

        // Starring a fourth word, then starring the first twice (off, then on again), leaves four
        // favourites.
        row(lesson, 3).findViewById(R.id.imgFav).performClick();
        View first = row(lesson, 0);
        first.findViewById(R.id.imgFav).performClick();
        first.findViewById(R.id.imgFav).performClick();
        favorites = open(FavoriteActivity.class, new Intent()).get();
        assertEquals(4, favorites.listView.getAdapter().getCount());
        shadowOf(favorites).clickMenuItem(R.id.action_quiz1);
        // With four favourites the quiz opens.
        Intent quiz = shadowOf(favorites).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // favId "1" is passed to the quiz.
        assertEquals("1", quiz.getStringExtra("favId"));
        shadowOf(favorites).clickMenuItem(R.id.action_quiz);
        assertEquals(WordTestActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersByTranslationIgnoringCaseAndHighlights() {
        SearchActivity activity = open(SearchActivity.class, new Intent()).get();
        EditText field = activity.findViewById(R.id.editSearch);
        // An empty search lists all 28 sample words.
        assertEquals(28, activity.listView.getAdapter().getCount());
        field.setText("HOLA");
        // "HOLA" matches "hola", so matching ignores case.
        assertEquals(1, activity.listView.getAdapter().getCount());
        CharSequence shown = ((TextView) row(activity, 0).findViewById(R.id.tvEnglish)).getText();
        assertEquals("hola", shown.toString());
        // One TextAppearanceSpan covers the four matched characters of the shown text.
        assertEquals(1, ((Spanned) shown).getSpans(0, 4, TextAppearanceSpan.class).length);
        // lo siento, siete, diez
        field.setText("iE");
        // A match may fall anywhere in the word, not only at its start.
        assertEquals(3, activity.listView.getAdapter().getCount());
        field.setText("");
        // Clearing the field brings back the full list.
        assertEquals(28, activity.listView.getAdapter().getCount());
    }

    @Test
    public void filteredSearchActsOnTheRowsItShows() {
        SearchActivity activity = open(SearchActivity.class, new Intent()).get();
        EditText field = activity.findViewById(R.id.editSearch);
        activity.listView.performItemClick(null, 1, 1);
        field.setText("o");
        // After filtering, row 1 of the new list is not highlighted, so the earlier tap's position
        // is not carried into the filtered rows.
        assertFalse(highlighted(row(activity, 1)));
        activity.findViewById(R.id.btnVolume).performClick();
        // words holds the rows shown after the filter, and the volume button plays the first of
        // them.
        assertEquals(rawUri(activity.words.get(0).audio), playing(activity));
        activity.listView.performItemClick(null, 1, 1);
        field.setText("hola");
        activity.findViewById(R.id.btnVoice).performClick();
        // After "hola" leaves one row, the voice button sends that row's audio, not the word
        // tapped before the filter.
        assertEquals("annyeonghaseyo", shadowOf(activity).getNextStartedActivity().getStringExtra("audio"));
    }

    @Test
    public void searchLooksInKoreanAndInEnglishWhenThatIsOn() {
        // The sample words' Korean and English texts are hidden, so these words are handed in.
        new WordDatabaseHelper(context()).getWritableDatabase().execSQL("DELETE FROM korean");
        // Turning this on makes search match the Korean and English texts too.
        prefs.setLanguage(true);
        SearchActivity activity = open(SearchActivity.class, new Intent()).get();
        // onResults replaces the loaded list with these two words, as a finished load would.
        activity.onResults(new ArrayList<>(Arrays.asList(word("물", "agua", "water"), word("우유", "leche", "milk"))));
        EditText field = activity.findViewById(R.id.editSearch);
        // "Water" matches "water" in the English text, ignoring case.
        field.setText("Water");
        assertEquals(1, activity.listView.getAdapter().getCount());
        field.setText("우유");
        assertEquals(1, activity.listView.getAdapter().getCount());
        // tvTitle shows the Korean text of the single match.
        assertEquals("우유", ((TextView) row(activity, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void examplesListWithCopyAndOpenTheSentenceQuiz() {
        ExampleActivity activity = open(ExampleActivity.class,
                new Intent().putExtra("wordId", "1,2").putExtra("title", "Basic greetings Examples")).get();
        // Words 1 and 2 have four examples between them.
        assertEquals(4, activity.listView.getAdapter().getCount());
        View row = row(activity, 2);
        assertEquals("gracias por ayudarme", ((TextView) row.findViewById(R.id.tvEnglish)).getText().toString());
        // Example rows show the copy icon and hide the star, and the screen hides its own example
        // button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgCopy).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgFav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnExample).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_quiz1);
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampleTestActivity.class.getName(), quiz.getComponent().getClassName());
        // The sentence quiz gets the same id list the screen was opened with.
        assertEquals("1,2", quiz.getStringExtra("wordId"));
    }

    @Test
    public void examplesSayWhenThereAreNoneAndCopyTheSentence() {
        ExampleActivity activity = open(ExampleActivity.class, new Intent().putExtra("wordId", "20")).get();
        // Word 20 has no examples, so the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_quiz1);
        // With no sentences, the quiz shows a toast instead of opening.
        assertEquals(context().getString(R.string.label_notification_few_phrase), ShadowToast.getTextOfLatestToast());

        // One sentence with a null English text is handed in, so its row has something to copy.
        activity.onResults(new ArrayList<>(Arrays.asList(word("물 주세요", "agua, por favor", null))));
        row(activity, 0).findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the sentence's Korean text on the clipboard and confirms with a
        // toast.
        assertEquals("물 주세요", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context().getString(R.string.label_notification_copy_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
