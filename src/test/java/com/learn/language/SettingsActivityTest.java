/*
 * Robolectric tests that change SettingsActivity's preferences in code and check what other parts
 * of the app see. The first test sets every listed preference and reads each one back through a
 * new AppPrefs, so a key the screen writes but AppPrefs does not read would fail. The second test
 * changes the reminder interval and checks the alarm that results.
 */
package com.learn.language;

import static com.learn.language.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.learn.language.misc.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void changedSettingsAreWhatTheScreensRead() {
        // setup() takes the activity through create, start and resume, so the preference hierarchy
        // is built before findPreference is called.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) activity.findPreference("com.language.learnkorean:langue_list")).setValue("german");
        ((CheckBoxPreference) activity.findPreference("com.language.learnkorean:show_romanization")).setChecked(false);
        ((CheckBoxPreference) activity.findPreference("com.language.learnkorean:auto_play_sound")).setChecked(false);
        ((CheckBoxPreference) activity.findPreference("com.language.learnkorean:language")).setChecked(true);
        ((CheckBoxPreference) activity.findPreference("com.language.learnkorean:notication_from")).setChecked(true);
        ((ListPreference) activity.findPreference("com.language.learnkorean:native_color")).setValue("#c62828");
        ((ListPreference) activity.findPreference("com.language.learnkorean:roma_color")).setValue("#2e7d32");

        // A separate AppPrefs reads the stored values, not the Preference objects, so each
        // assertion shows the value was written under the key AppPrefs uses.
        AppPrefs prefs = new AppPrefs(context());
        assertEquals("german", prefs.getLangueList());
        assertFalse(prefs.getShowRomanization());
        assertFalse(prefs.getAutoPlaySound());
        assertTrue(prefs.getLanguage());
        assertTrue(prefs.getNotificationFrom());
        assertEquals("#c62828", prefs.getNativeColor());
        assertEquals("#2e7d32", prefs.getRomaColor());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void newIntervalReschedulesTheReminder() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        ((ListPreference) activity.findPreference("com.language.learnkorean:notication_time")).setValue("180");
        // Exactly one alarm must exist after the change, so rescheduling must not leave a second
        // alarm next to an earlier one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The list value counts minutes: 180 × 60 × 1000 = 10,800,000 ms between repeats.
        assertEquals(180 * 60 * 1000L, alarms.getNextScheduledAlarm().getIntervalMs());
    }
}
