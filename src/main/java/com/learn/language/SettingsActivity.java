/*
 * Settings screen over AppPrefs' own keys (res/xml/settings.xml). A new reminder interval
 * re-schedules the alarm at once.
 */
package com.learn.language;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.language.learnkorean.R;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

public class SettingsActivity extends BaseDelegateActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This must be the same key that settings.xml gives the interval preference and that AppPrefs
     * reads back in getNotificationTime.
     */
    private static final String KEY_NOTIFICATION_TIME = "com.language.learnkorean:notication_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // The listener is registered here and unregistered in onDestroy, so it reacts only while
        // this screen exists.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (KEY_NOTIFICATION_TIME.equals(key)) {
            // The old alarm is cancelled before the new one is scheduled, so only one reminder
            // stays set. The stored value is a string, and parseInt throws on one that is not a
            // whole number.
            AppUtils.cancelDailyAlarm(this);
            AppUtils.scheduleDailyAlarm(this, Integer.parseInt(new AppPrefs(this).getNotificationTime()));
        }
    }
}
