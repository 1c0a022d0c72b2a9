package com.learn.language.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.learn.language.misc.AppPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds the word database from the plain schema and sample data in assets/database.sql, one
 * statement per line. The stored db version in AppPrefs tells whether a database from an older
 * release must be dropped and built again.
 */
public class WordDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "learnkorean.db";
    private static final String DB_SCRIPT = "database.sql";
    private static final int DB_VERSION = 1;

    private final Context context;

    public WordDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Creates the database from the script when it does not exist yet; an existing one, with the
     * learner's favourites and progress, is kept.
     */
    public void createDatabase() {
        getWritableDatabase();
    }

    /**
     * Drops a database built by another release, so that createDatabase builds it again.
     */
    public void resetDatabase() {
        AppPrefs prefs = new AppPrefs(context);
        if (prefs.getDbVersion() != DB_VERSION) {
            close();
            context.deleteDatabase(DB_NAME);
            prefs.setDbVersion(DB_VERSION);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DB_SCRIPT), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new SQLException("Cannot read " + DB_SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
