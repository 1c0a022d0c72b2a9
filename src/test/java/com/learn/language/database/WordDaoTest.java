/*
 * Robolectric tests of the sample word data as the screens read it. Most tests go through
 * WordLoader's modes by way of TestSupport.load, which runs the loader and waits for its results;
 * the others call WordDao directly. openDao sets Spanish as the learner's language and resets the
 * database before opening it, so each test starts from the sample data. As these tests use them,
 * mode 4 loads favourites, 6 a lesson's words, 2 the lessons with their progress, 7 the words of
 * listed lessons and 8 the examples of listed words. AppUtils.getTranslation's fallback is tested
 * on a hand-built Word.
 */
package com.learn.language.database;

import static com.learn.language.TestSupport.context;
import static com.learn.language.TestSupport.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;
import com.learn.language.model.PhraseRecord;
import com.learn.language.model.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The word data as the screens load it: WordLoader's modes over WordDao and the sample database.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDaoTest {

    /**
     * Open on the same sample database WordLoader reads, so its writes show up in later loads.
     */
    private WordDao dao;

    @Before
    public void openDao() {
        new AppPrefs(context()).setLangueList("spanish");
        dao = new WordDao(context());
        // The reset comes before opening, so favourites, read marks and progress from other tests
        // are gone.
        dao.resetDatabase();
        dao.openDatabase();
    }

    /**
     * load returns List<? extends WordItem>; the caller's variable picks the element type, and a
     * wrong choice fails only when an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> loaded(int mode, int wordId, String query) {
        return (List<T>) load(mode, wordId, query);
    }

    @Test
    public void favouritesFollowSetFavorite() {
        // Flag 1 marks word 9 as a favourite; flag 0 below clears it.
        dao.setFavorite(1, 9);
        List<Word> favourites = loaded(4, 0, null);
        assertEquals(1, favourites.size());
        assertEquals(9, favourites.get(0).id);
        assertEquals(1, favourites.get(0).favorite);
        dao.setFavorite(0, 9);
        assertTrue(loaded(4, 0, null).isEmpty());
    }

    @Test
    public void readMarkAndProgress() {
        // Marks word 2, the second word of lesson 1, as read.
        dao.setReadFlag(1, 2, "korean");
        List<Word> words = loaded(6, 1, null);
        assertEquals(1, words.get(1).isRead);
        // Word 1 belongs to lesson 1 in category 1.
        assertEquals(1, words.get(0).parentId);
        assertEquals(1, words.get(0).cateId);
        // The columns read through the hidden key hold nothing in the sample data.
        assertNull(words.get(0).korean);
        // Adds 3 to lesson 1's progress because of word 1.
        dao.addPercent("korean", 3, 1);
        // Word 8 is in lesson 2: an example's progress goes to its word's lesson.
        dao.addPercent("example", 2, 8);
        List<PhraseRecord> lessons = loaded(2, 1, null);
        // Lesson 1 has progress 3 out of its 7 words.
        assertEquals(3, lessons.get(0).percent);
        assertEquals(7, lessons.get(0).total);
        // The second lesson in the list is lesson 2, which gets the 2 added for the example.
        assertEquals(2, lessons.get(1).percent);
    }

    @Test
    public void examplesOfSeveralWordsKeepTheirWord() {
        // Ids come as a comma-separated string.
        List<Word> examples = loaded(8, 0, "1,2");
        assertEquals(4, examples.size());
        assertEquals(1, examples.get(0).parentId);
        assertEquals(2, examples.get(3).parentId);
        assertEquals("gracias por ayudarme", examples.get(2).spanish);
        // Example romanization holds whole sentences, so it contains spaces.
        assertTrue(examples.get(0).pinyin.contains(" "));
    }

    @Test
    public void wordsOfSeveralLessons() {
        List<Word> words = loaded(7, 0, "1,2");
        // Lesson 1's seven words and lesson 2's three give ten, in lesson order.
        assertEquals(10, words.size());
        assertEquals(2, words.get(9).parentId);
    }

    @Test
    public void lessonLabelJoinsCategoryAndLesson() {
        // The label is the category name, " - ", then the lesson name, in the given language.
        assertEquals("Greetings - Basic greetings", dao.getSubCateLabel(1, "english"));
        assertEquals("Saludos - Despedidas", dao.getSubCateLabel(2, "spanish"));
        // A language without a column falls back to English.
        assertEquals("Numbers - One to five", dao.getSubCateLabel(3, "klingon"));
        // An unknown lesson id gives an empty string.
        assertEquals("", dao.getSubCateLabel(999, "english"));
    }

    @Test
    public void emptyIdListGivesEmptyList() {
        // An empty id string loads nothing, in both list modes.
        assertTrue(loaded(7, 0, "").isEmpty());
        assertTrue(loaded(8, 0, "").isEmpty());
    }

    @Test
    public void translationFallsBackToEnglishThenEmpty() {
        Word word = new Word();
        word.english = " water ";
        word.thai = "น้ำ";
        word.japanese = "水";
        word.vietnamese = "nước";
        word.vietnameseSimplified = "nuoc";
        // The boolean chooses the simplified Vietnamese text; for Thai and Japanese it changes
        // nothing.
        assertEquals("น้ำ", AppUtils.getTranslation("thailand", word, true));
        assertEquals("水", AppUtils.getTranslation("japan", word, false));
        assertEquals("nuoc", AppUtils.getTranslation("vietnamese", word, true));
        assertEquals("nước", AppUtils.getTranslation("vietnamese", word, false));
        // German has no column here, so the English text is used, trimmed of its spaces.
        assertEquals("water", AppUtils.getTranslation("german", word, true));
        assertEquals("water", AppUtils.getTranslation("unknown", word, true));
        word.english = null;
        // With no English either, the result is an empty string.
        assertEquals("", AppUtils.getTranslation("german", word, true));
    }
}
