/*
 * Reads and updates the app's bundled SQLite vocabulary database: words in the "korean" table,
 * their example sentences in "example", and the category tables "cate" and "subCate". The
 * constructor builds the helper and a DesCipher from a packed key. openDatabase must then get past
 * its package-name check and set the database field before any query or update can run, because
 * they all go through that field. Row readers turn cursor rows into Word, Category and
 * PhraseRecord objects, and readWordRow decrypts language columns through fillLanguageField. Most
 * methods catch and print their exceptions, so failures show up as empty lists, empty strings or
 * unchanged rows rather than thrown errors.
 */
package com.learn.language.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.language.learnkorean.R;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseRecord;
import com.learn.language.model.Word;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.DesCipher;
import com.learn.language.misc.PackedString;

import java.util.ArrayList;

/**
 * A set of APIs to query the database.
 */
public class WordDao
{
    /**
     * Used for string resources, chiefly R.string.lang (the app's own language), and for the
     * package-name check in isPackageValid.
     */
    private final Context context;
    /**
     * Supplies the user's chosen extra language through getLangueList. It stays null if the
     * AppPrefs constructor throws, and readWordRow then stops after the app-language field.
     */
    private AppPrefs preferences;

    /**
     * Creates, resets and opens the database file. This class only gets connections from it and
     * never builds SQL schema itself.
     */
    private WordDatabaseHelper dbHelper;
    /**
     * Null until openDatabase gets past the package check and opens the helper's readable
     * database. Every query and update in this class runs on it.
     */
    private SQLiteDatabase database;
    /**
     * Decrypts the encrypted language columns of word and example rows. It is built once in the
     * constructor, and category names are read without it.
     */
    private DesCipher textCipher;

    /**
     * Building the helper does not open anything, so openDatabase must be called before any query.
     * AppPrefs and the cipher share one try block: if AppPrefs throws, the cipher is never built.
     */
    public WordDao(Context c)
    {
        this.context = c;
        dbHelper = new WordDatabaseHelper(context);

        try
        {
            preferences = new AppPrefs(context);

            // PackedString unpacks the four longs into the key string, which is handed straight to
            // DesCipher and kept nowhere else.
            String s = new PackedString(new long[] { -9097456487593171800L, 8705991675029356366L, -4401284720398639570L, 2232586488302765566L }).toString();
            textCipher = new DesCipher(s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rows of the "korean" table carry cateId and subId. readWordRow reads those columns only when
     * given this table name.
     */
    private Word readWord(Cursor cursor)
    {
        return readWordRow(cursor, "korean");
    }

    /**
     * Fills the shared columns, then up to three language fields. First comes the app's own
     * language, always decrypted. Next comes the user's chosen language if it differs, decrypted
     * only when it is one of the five fixed names in fillLanguageField. Last comes English when
     * the app language is not English. Any exception stops filling at that point, but the partly
     * filled Word is still returned rather than null.
     */
    private Word readWordRow(Cursor cursor, String tbName)
    {
        Word word = new Word();
        try
        {
            // In the "example" table the parent is the owning word's id, held in wordId, and
            // cateId is left at its default. In "korean" the parent is the subcategory id.
            if ("korean".equals(tbName))
            {
                word.cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
                word.parentId = cursor.getInt(cursor.getColumnIndex("subId"));
            }
            else
                word.parentId = cursor.getInt(cursor.getColumnIndex("wordId"));
            word.id = cursor.getInt(cursor.getColumnIndex("id"));
            word.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            word.audio = cursor.getString(cursor.getColumnIndex("audio"));
            word.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            word.isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
            // Passing true forces decryption of the app language's column whatever that language
            // is, since this column is always stored encrypted.
            fillLanguageField(word, cursor, context.getString(R.string.lang), true, tbName);

            // Example: with app language "korean" and the preference "french", the French column
            // is also read and, being in the fixed list, decrypted. A preference of "spanish" is
            // read as plain text. If preferences is null, this line throws and the English step
            // below is skipped.
            if (!context.getString(R.string.lang).equals(preferences.getLangueList()))
            {
                fillLanguageField(word, cursor, preferences.getLangueList(), false, tbName);
            }

            // English is read and decrypted whenever the app language is something else.
            // word.english is therefore filled even when neither earlier call covered English.
            if (!"english".equals(context.getString(R.string.lang)))
            {
                fillLanguageField(word, cursor, "english", true, tbName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return word;
    }

    /**
     * Reads the column of the given language into the matching field of the word.
     * The column is decrypted when isAll is set or the language is one of the encrypted ones.
     **/
    private void fillLanguageField(Word word, Cursor cursor, String lang, boolean isAll, String tbName)
    {
        String s;
        // The five names in this test are decrypted even when isAll is false. Every other language
        // is decrypted only when isAll is true and otherwise taken as stored.
        if (isAll || "korean".equals(lang) || "japan".equals(lang) || "french".equals(lang) || "german".equals(lang) || "english".equals(lang))
            s = textCipher.decrypt(cursor.getString(cursor.getColumnIndex(lang)));
        else
            s = cursor.getString(cursor.getColumnIndex(lang));

        // A language name with no case here leaves the word unchanged, though its column was still
        // read. Column names differ from field names for "japan" (japanese) and "thailand" (thai).
        switch (lang)
        {
            case "korean":
                word.korean = s;
                break;
            case "english":
                word.english = s;
                break;
            case "japan":
                word.japanese = s;
                break;
            case "french":
                word.french = s;
                break;
            case "german":
                word.german = s;
                break;
            case "italian":
                word.italian = s;
                // The extra column, named as the language plus "1", is read only for the korean
                // table and never decrypted. The same pattern repeats for the other simplified
                // fields below.
                if ("korean".equals(tbName))
                    word.italianSimplified = cursor.getString(cursor.getColumnIndex("italian1"));
                break;
            case "indonesian":
                word.indonesian = s;
                break;
            case "norwegian":
                word.norwegian = s;
                if ("korean".equals(tbName))
                    word.norwegianSimplified = cursor.getString(cursor.getColumnIndex("norwegian1"));
                break;
            case "persian":
                word.persian = s;
                break;
            case "polish":
                word.polish = s;
                if ("korean".equals(tbName))
                    word.polishSimplified = cursor.getString(cursor.getColumnIndex("polish1"));
                break;
            case "romanian":
                word.romanian = s;
                if ("korean".equals(tbName))
                    word.romanianSimplified = cursor.getString(cursor.getColumnIndex("romanian1"));
                break;
            case "russian":
                word.russian = s;
                break;
            case "spanish":
                word.spanish = s;
                break;
            case "turkish":
                word.turkish = s;
                if ("korean".equals(tbName))
                    word.turkishSimplified = cursor.getString(cursor.getColumnIndex("turkish1"));
                break;
            case "swahili":
                word.swahili = s;
                break;
            case "afrikaans":
                word.afrikaans = s;
                break;
            case "cantonese":
                word.cantonese = s;
                break;
            case "czech":
                word.czech = s;
                break;
            case "filipino":
                word.filipino = s;
                break;
            case "hungarian":
                word.hungarian = s;
                if ("korean".equals(tbName))
                    word.hungarianSimplified = cursor.getString(cursor.getColumnIndex("hungarian1"));
                break;
            case "hebrew":
                word.hebrew = s;
                break;
            case "finnish":
                word.finnish = s;
                if ("korean".equals(tbName))
                    word.finnishSimplified = cursor.getString(cursor.getColumnIndex("finnish1"));
                break;
            case "vietnamese":
                word.vietnamese = s;
                if ("korean".equals(tbName))
                    word.vietnameseSimplified = cursor.getString(cursor.getColumnIndex("vietnamese1"));
                break;
            case "hindi":
                word.hindi = s;
                break;
            case "portuguese":
                word.portuguese = s;
                if ("korean".equals(tbName))
                    word.portugueseSimplified = cursor.getString(cursor.getColumnIndex("portuguese1"));
                break;
            case "chinese":
                word.chinese = s;
                break;
            case "arabic":
                word.arabic = s;
                break;
            case "danish":
                word.danish = s;
                break;
            case "dutch":
                word.dutch = s;
                break;
            case "swedish":
                word.swedish = s;
                break;
            case "thailand":
                word.thai = s;
                break;
            case "urdu":
                word.urdu = s;
                break;
            case "bulgarian":
                word.bulgarian = s;
                break;
            case "greek":
                word.greek = s;
                break;
        }
    }

    /**
     * Reads an example-table row. parentId comes from wordId, and cateId keeps the Word default.
     */
    private Word readExample(Cursor cursor)
    {
        return readWordRow(cursor, "example");
    }

    /**
     * Returns the first matching cate row's name in lang. If reading that column throws, it falls
     * back to the English column. It returns "" when no row matches or the query fails. With
     * cateId -1 the whole table is selected and the first row's name is used.
     */
    private String getCateName(int cateId, String lang)
    {
        String cateName = "";

        try
        {
            String query;

            if (cateId == -1)
                query = "SELECT * FROM cate";
            else
                query = "SELECT * FROM cate where cateId=" + cateId;

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                try
                {
                    // lang is a column name such as "japan" or "thailand", not a Word field name.
                    // A column that is not in the table makes this read throw and triggers the
                    // English fallback.
                    cateName = cursor.getString(cursor.getColumnIndex(lang));
                }
                catch (Exception e)
                {
                    cateName = cursor.getString(cursor.getColumnIndex("english"));
                }
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return cateName;
    }

    /**
     * Copies every language column of a cate row as plain text, with no decryption, unlike word
     * rows. On the first column that throws, the remaining fields keep their defaults.
     */
    private Category readCategory(Cursor cursor)
    {
        Category category = new Category();

        try
        {
            category.cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
            category.korean = cursor.getString(cursor.getColumnIndex("korean"));
            category.english = cursor.getString(cursor.getColumnIndex("english"));
            category.japanese = cursor.getString(cursor.getColumnIndex("japan"));
            category.french = cursor.getString(cursor.getColumnIndex("french"));
            category.german = cursor.getString(cursor.getColumnIndex("german"));
            category.italian = cursor.getString(cursor.getColumnIndex("italian"));
            category.indonesian = cursor.getString(cursor.getColumnIndex("indonesian"));
            category.norwegian = cursor.getString(cursor.getColumnIndex("norwegian"));
            category.persian = cursor.getString(cursor.getColumnIndex("persian"));
            category.polish = cursor.getString(cursor.getColumnIndex("polish"));
            category.romanian = cursor.getString(cursor.getColumnIndex("romanian"));
            category.russian = cursor.getString(cursor.getColumnIndex("russian"));
            category.turkish = cursor.getString(cursor.getColumnIndex("turkish"));
            category.swahili = cursor.getString(cursor.getColumnIndex("swahili"));
            category.afrikaans = cursor.getString(cursor.getColumnIndex("afrikaans"));
            category.cantonese = cursor.getString(cursor.getColumnIndex("cantonese"));
            category.czech = cursor.getString(cursor.getColumnIndex("czech"));
            category.filipino = cursor.getString(cursor.getColumnIndex("filipino"));
            category.hungarian = cursor.getString(cursor.getColumnIndex("hungarian"));
            category.hebrew = cursor.getString(cursor.getColumnIndex("hebrew"));
            category.finnish = cursor.getString(cursor.getColumnIndex("finnish"));
            category.vietnamese = cursor.getString(cursor.getColumnIndex("vietnamese"));
            category.hindi = cursor.getString(cursor.getColumnIndex("hindi"));
            category.spanish = cursor.getString(cursor.getColumnIndex("spanish"));
            category.portuguese = cursor.getString(cursor.getColumnIndex("portuguese"));
            category.chinese = cursor.getString(cursor.getColumnIndex("chinese"));
            category.arabic = cursor.getString(cursor.getColumnIndex("arabic"));
            category.bulgarian = cursor.getString(cursor.getColumnIndex("bulgarian"));
            category.danish = cursor.getString(cursor.getColumnIndex("danish"));
            category.dutch = cursor.getString(cursor.getColumnIndex("dutch"));
            category.greek = cursor.getString(cursor.getColumnIndex("greek"));
            category.swedish = cursor.getString(cursor.getColumnIndex("swedish"));
            category.thai = cursor.getString(cursor.getColumnIndex("thailand"));
            category.urdu = cursor.getString(cursor.getColumnIndex("urdu"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * Builds "category - subcategory" for one subCate row. The prefix comes from getCateName and
     * the rest from this row's lang column, or its English column if that read throws. If
     * getCateName finds nothing, the label starts with " - ". It returns "" when no subCate row
     * matches.
     */
    public String getSubCateLabel(int subId, String lang)
    {
        String subCateName = "";
        try
        {
            String query;

            // -1 selects every subcategory, but only the first row is labelled.
            if (subId == -1)
                query = "SELECT * FROM subCate";
            else
                query = "SELECT * FROM subCate where subId=" + subId;

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                try
                {
                    // getCateName runs a second query on the same database while this cursor is
                    // still open. That query's result is closed inside getCateName.
                    subCateName = getCateName(cursor.getInt(cursor.getColumnIndex("cateId")), lang) + " - ";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    subCateName += cursor.getString(cursor.getColumnIndex(lang));
                }
                catch (Exception e)
                {
                    subCateName += cursor.getString(cursor.getColumnIndex("english"));
                }
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return subCateName;
    }

    /**
     * Returns the words of one subcategory in cursor order, or every word when subCateId is -1. An
     * unmatched id gives an empty list, and so does an SQLException.
     */
    public ArrayList<Word> getWordsBySub(int subCateId)
    {
        ArrayList<Word> words = new ArrayList<>();

        try
        {
            String query;

            if (subCateId == -1)
                query = "SELECT * FROM korean";
            else
                query = "SELECT * FROM korean where subId=" + subCateId;

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                do
                {
                    Word word = readWord(cursor);
                    words.add(word);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return words;
    }

    /**
     * subIds is inserted as written into the IN list, so it must be comma-separated integers such
     * as "1,4,7". Each matching korean row becomes a Word through readWord.
     */
    public ArrayList<Word> getWordsBySubIds(String subIds)
    {
        ArrayList<Word> words = new ArrayList<>();

        try
        {
            String query = "SELECT * FROM korean  where subId in (" + subIds + ")";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                do
                {
                    Word word = readWord(cursor);
                    words.add(word);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return words;
    }

    /**
     * Compares the running package name with the one held in PackageKeys. A mismatch stops
     * openDatabase.
     */
    private boolean isPackageValid()
    {
        String packageName = new PackedString(hangul.PackageKeys.secondaryValues).toString();

        // A false result only makes openDatabase return early. No other method in this class calls
        // the check.
        return context.getPackageName().equals(packageName);
    }

    // Database open/upgrade/close operations
    public void openDatabase()
    {
        try
        {
            // When the check fails, the method returns without any message. database stays null,
            // and later queries have no connection to run on.
            if (!isPackageValid())
            {
                return;
            }

            // createDatabase runs and the helper is closed before getReadableDatabase. The handle
            // kept in database is therefore opened only after that step has finished.
            dbHelper.createDatabase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes the helper's connections but leaves the database field set. openDatabase must be
     * called again before further queries.
     */
    public void close()
    {
        if (dbHelper != null)
            dbHelper.close();
    }

    /**
     * Sets the favorite column of one korean row. getFavorites later selects rows where it equals
     * 1. An id with no row changes nothing, and errors are only printed.
     */
    public void setFavorite(int value, int id)
    {
        String updateSQL = "UPDATE " + "korean" + " SET " + "favorite" + "=" + value + " WHERE id=" + id;

        try
        {
            database.execSQL(updateSQL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * tbName names the table, so the same call marks either a korean word or an example row by its
     * id.
     */
    public void setReadFlag(int value, int id, String tbName)
    {
        String updateSQL = "UPDATE " + tbName + " SET " + "is_read" + "=" + value + " WHERE id = " + id;

        try
        {
            database.execSQL(updateSQL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the helper. Only SQLException is caught here, so other exceptions reach the
     * caller.
     */
    public void resetDatabase()
    {
        try
        {
            dbHelper.resetDatabase();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * When tableName is "example", subCateId holds a word id and is first turned into that word's
     * subId. The percent is added to the stored value rather than replacing it: a stored 30 plus
     * 10 becomes 40. If no subCate row matches, nothing changes.
     */
    public void addPercent(String tableName, int percent, int subCateId)
    {
        try
        {
            if ("example".equals(tableName))
            {
                // Here subCateId is still a word id. If no korean row has it, the value is kept
                // and then used unchanged as a subId below.
                String query = "SELECT subId from korean WHERE id = " + subCateId;

                Cursor cursor = database.rawQuery(query, null);
                if (cursor.moveToFirst())
                    subCateId = cursor.getInt(cursor.getColumnIndex("subId"));

                cursor.close();
            }

            String query = "SELECT percent from subCate WHERE subId = " + subCateId;

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                int oldPercent = cursor.getInt(cursor.getColumnIndex("percent"));
                // No upper bound is applied to the sum, so repeated calls keep adding to the
                // stored percent.
                String updateSQL = "UPDATE subCate SET percent=" + (percent + oldPercent) + " WHERE subId=" + subCateId;

                database.execSQL(updateSQL);
            }

            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the subCate rows of one category as PhraseRecords, with plain-text names plus
     * percent and total. Unlike the other lookups, -1 has no special meaning here and matches only
     * rows whose cateId is -1.
     */
    public ArrayList<PhraseRecord> getSubCates(int cateId)
    {
        ArrayList<PhraseRecord> subCates = new ArrayList<>();

        try
        {
            String query;

            query = "SELECT * FROM subCate WHERE cateId = " + cateId;

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {

                do
                {
                    PhraseRecord subCate = new PhraseRecord();
                    subCate.cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
                    subCate.subId = cursor.getInt(cursor.getColumnIndex("subId"));
                    subCate.korean = cursor.getString(cursor.getColumnIndex("korean"));
                    subCate.english = cursor.getString(cursor.getColumnIndex("english"));
                    subCate.japanese = cursor.getString(cursor.getColumnIndex("japan"));
                    subCate.french = cursor.getString(cursor.getColumnIndex("french"));
                    subCate.german = cursor.getString(cursor.getColumnIndex("german"));
                    subCate.italian = cursor.getString(cursor.getColumnIndex("italian"));
                    subCate.indonesian = cursor.getString(cursor.getColumnIndex("indonesian"));
                    subCate.norwegian = cursor.getString(cursor.getColumnIndex("norwegian"));
                    subCate.persian = cursor.getString(cursor.getColumnIndex("persian"));
                    subCate.polish = cursor.getString(cursor.getColumnIndex("polish"));
                    subCate.romanian = cursor.getString(cursor.getColumnIndex("romanian"));
                    subCate.russian = cursor.getString(cursor.getColumnIndex("russian"));
                    subCate.turkish = cursor.getString(cursor.getColumnIndex("turkish"));
                    subCate.swahili = cursor.getString(cursor.getColumnIndex("swahili"));
                    subCate.afrikaans = cursor.getString(cursor.getColumnIndex("afrikaans"));
                    subCate.cantonese = cursor.getString(cursor.getColumnIndex("cantonese"));
                    subCate.czech = cursor.getString(cursor.getColumnIndex("czech"));
                    subCate.filipino = cursor.getString(cursor.getColumnIndex("filipino"));
                    subCate.hungarian = cursor.getString(cursor.getColumnIndex("hungarian"));
                    subCate.hebrew = cursor.getString(cursor.getColumnIndex("hebrew"));
                    subCate.finnish = cursor.getString(cursor.getColumnIndex("finnish"));
                    subCate.vietnamese = cursor.getString(cursor.getColumnIndex("vietnamese"));
                    subCate.hindi = cursor.getString(cursor.getColumnIndex("hindi"));
                    subCate.spanish = cursor.getString(cursor.getColumnIndex("spanish"));
                    subCate.portuguese = cursor.getString(cursor.getColumnIndex("portuguese"));
                    subCate.chinese = cursor.getString(cursor.getColumnIndex("chinese"));
                    subCate.arabic = cursor.getString(cursor.getColumnIndex("arabic"));
                    subCate.bulgarian = cursor.getString(cursor.getColumnIndex("bulgarian"));
                    subCate.danish = cursor.getString(cursor.getColumnIndex("danish"));
                    subCate.dutch = cursor.getString(cursor.getColumnIndex("dutch"));
                    subCate.greek = cursor.getString(cursor.getColumnIndex("greek"));
                    subCate.swedish = cursor.getString(cursor.getColumnIndex("swedish"));
                    subCate.thai = cursor.getString(cursor.getColumnIndex("thailand"));
                    subCate.urdu = cursor.getString(cursor.getColumnIndex("urdu"));
                    // percent is the running value that addPercent increases. total is read as
                    // stored, and no method in this class writes it.
                    subCate.percent = cursor.getInt(cursor.getColumnIndex("percent"));
                    subCate.total = cursor.getInt(cursor.getColumnIndex("total"));

                    subCates.add(subCate);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return subCates;
    }

    /**
     * ids must be a comma-separated list of word ids. Each example row of those words becomes a
     * Word through readExample, in cursor order, with parentId set to its wordId.
     */
    public ArrayList<Word> getExamplesByIds(String ids)
    {
        ArrayList<Word> examples = new ArrayList<>();

        try
        {
            String query = "SELECT * FROM example where wordId in (" + ids + ")";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                do
                {
                    Word example = readExample(cursor);
                    examples.add(example);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return examples;
    }

    /**
     * Returns every cate row in cursor order through readCategory. An empty table or an
     * SQLException gives an empty list.
     */
    public ArrayList<Category> getCategories()
    {
        ArrayList<Category> categories = new ArrayList<>();

        try
        {
            String query = "SELECT * FROM cate";
            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                do
                {
                    Category category = readCategory(cursor);
                    categories.add(category);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * Only rows whose favorite is exactly 1 are returned. Any other value passed to setFavorite
     * counts as not a favorite here.
     */
    public ArrayList<Word> getFavorites()
    {
        ArrayList<Word> words = new ArrayList<>();

        try
        {
            String query = "SELECT * FROM korean where favorite=1";
            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst())
            {
                do
                {
                    Word word = readWord(cursor);
                    words.add(word);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return words;
    }
}
