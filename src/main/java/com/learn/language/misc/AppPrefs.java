/*
 * Wraps the default SharedPreferences with typed getters and setters for ad consent, premium
 * status, scores, database version, colors and similar settings. Every key shares one prefix, and
 * each getter passes its own default for when nothing is stored. One editor, created in the
 * constructor, is reused by all setters, and each setter commits before returning.
 */
package com.learn.language.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public int getHighScore(String name) {
        // The name is appended to the key, so each name keeps its own score; an unknown name reads
        // 0.
        return prefs.getInt("com.language.learnkorean:high_score" + name, 0);
    }

    public void setDbVersion(int version) {
        editor.putInt("com.language.learnkorean:db_version", version);
        // commit writes on the calling thread and returns only once the write is done.
        editor.commit();
    }

    public void setHighScore(String name, int score) {
        editor.putInt("com.language.learnkorean:high_score" + name, score);
        editor.commit();
    }

    public void setConsents(boolean b) {
        editor.putBoolean("com.language.learnkorean:consents", b);
        editor.commit();
    }

    public boolean getConsents() {
        // Defaults to true; AdManager reads it to decide whether to ask for non-personalized ads.
        return prefs.getBoolean("com.language.learnkorean:consents", true);
    }

    public void setLangueList(String abrev) {
        editor.putString("com.language.learnkorean:langue_list", abrev);
        editor.commit();
    }

    public void setFirstLaunch(boolean b) {
        editor.putBoolean("com.language.learnkorean:f_launch", b);
        editor.commit();
    }

    public boolean getFirstLaunch() {
        return prefs.getBoolean("com.language.learnkorean:f_launch", true);
    }

    public String getLangueList() {
        // Stored as free text; with no saved value the result is "english".
        return prefs.getString("com.language.learnkorean:langue_list", "english");
    }

    public void setNotificationTime(String time) {
        editor.putString("com.language.learnkorean:notication_time", time);
        editor.commit();
    }

    public void setLanguage(boolean b) {
        editor.putBoolean("com.language.learnkorean:language", b);
        editor.commit();
    }

    public void setPremium(boolean b) {
        editor.putBoolean("com.language.learnkorean:premium", b);
        editor.commit();
    }

    public boolean getLanguage() {
        return prefs.getBoolean("com.language.learnkorean:language", false);
    }

    public String getNativeColor() {
        return prefs.getString("com.language.learnkorean:native_color", "#2092be");
    }

    public void setShowConsents(boolean b) {
        editor.putBoolean("com.language.learnkorean:showconsents", b);
        editor.commit();
    }


    public boolean getNotificationFrom() {
        return prefs.getBoolean("com.language.learnkorean:notication_from", false);
    }

    public String getNotificationTime() {
        // The time is kept as text, not a number, and the default is "60".
        return prefs.getString("com.language.learnkorean:notication_time", "60");
    }

    public boolean getAutoPlaySound() {
        return prefs.getBoolean("com.language.learnkorean:auto_play_sound", true);
    }

    public boolean isPremium() {
        return prefs.getBoolean("com.language.learnkorean:premium", false);
    }

    public String getRomaColor() {
        return prefs.getString("com.language.learnkorean:roma_color", "#868686");
    }

    public boolean getShowRomanization() {
        return prefs.getBoolean("com.language.learnkorean:show_romanization", true);
    }

    public boolean getShowConsents() {
        return prefs.getBoolean("com.language.learnkorean:showconsents", true);
    }


    public int getDbVersion() {
        // Reads 1 when never set, so a fresh install reports version 1.
        return prefs.getInt("com.language.learnkorean:db_version", 1);
    }

}
