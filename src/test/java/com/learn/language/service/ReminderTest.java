/*
 * Runs the reminder end to end under Robolectric against the app's sample word data. setUp sets
 * the language pref to spanish and makes AsyncTask work run inline. fire() delivers the alarm
 * broadcast, checks that LoadService was the service started, then builds that service from the
 * recorded intent and settles the main looper. The tests check the alarm scheduled when the
 * application is created, and the notification with id 6789 on channel korean_channel_01. They
 * also check the screen its tap opens: LessonActivity for a random lesson word, FavoriteActivity
 * when favourites are chosen.
 */
package com.learn.language.service;

import static com.learn.language.TestSupport.context;
import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.language.learnkorean.R;

import com.learn.language.FavoriteActivity;
import com.learn.language.LessonActivity;
import com.learn.language.database.WordDao;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;
import com.learn.language.model.Word;
import com.learn.language.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/**
 * The word reminder: the alarm set on the first launch, AlarmReceiver, LoadService and the screen
 * its notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private AppPrefs prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        prefs = new AppPrefs(context());
        // The notification text and title are checked against the spanish column and the spanish
        // label, so this pref has to match them.
        prefs.setLangueList("spanish");
        notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // AsyncTasks then run on the calling thread, so the service's loading ends inside
        // startCommand rather than waiting on an executor the test never drives.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the service as AlarmReceiver has the system start it, and lets it finish. */
    private ServiceController<LoadService> fire() {
        new AlarmReceiver().onReceive(context(), new Intent());
        // The receiver only asks for the service; Robolectric records that start without running
        // it, so the test reads the intent and builds the service itself.
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(LoadService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; the retry loop in the lesson test passes ids 2 and up.
        ServiceController<LoadService> service = Robolectric.buildService(LoadService.class, started).create().startCommand(0, 1);
        settle();
        return service;
    }

    @Test
    public void firstLaunchSchedulesTheReminderOnce() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The reminder repeats every 3,600,000 ms (one hour), with its first trigger at 07:00.
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Cancelling the alarm, clearing the first-launch flag and creating the application again
        // must leave no alarm, so a later launch never schedules a second one.
        AppUtils.cancelDailyAlarm(context());
        prefs.setFirstLaunch(false);
        ((Application) context()).onCreate();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void alarmPostsAWordOfARandomLessonThatOpensOnIt() throws Exception {
        ServiceController<LoadService> service = fire();
        // Id 1 is the foreground notification the service holds while it works; the word itself is
        // posted under the separate id 6789.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Most of the 180 lessons that may be picked have no word in the sample data.
        for (int i = 0; i < 400 && shadowOf(notifications).getNotification(6789) == null; i++)
            service.startCommand(0, i + 2);
        // After 400 extra starts with no word found, this is null and the test fails.
        Notification posted = shadowOf(notifications).getNotification(6789);
        assertNotNull(posted);
        assertEquals("korean_channel_01", posted.getChannelId());
        assertNotNull(notifications.getNotificationChannel("korean_channel_01"));

        // A tap sends the first saved intent; its extras name the word, its subcategory and the
        // screen title.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntents()[0];
        assertEquals(LessonActivity.class.getName(), opens.getComponent().getClassName());
        int wordId = opens.getIntExtra("wordId", 0);
        WordDao dao = new WordDao(context());
        dao.openDatabase();
        // The notified id must be among its subcategory's words; get() throws if it is not.
        Word word = dao.getWordsBySub(opens.getIntExtra("subId", 0)).stream()
                .filter(w -> w.id == wordId).findFirst().get();
        assertEquals(word.spanish, shadowOf(posted).getContentText());
        // The title is the label of the word's parent subcategory in the chosen language.
        assertEquals(dao.getSubCateLabel(word.parentId, "spanish"), opens.getStringExtra("title"));

        // Sending the PendingIntent records an activity start, which is then built so that the
        // opened list can be inspected.
        posted.contentIntent.send();
        Intent tapped = shadowOf((Application) context()).getNextStartedActivity();
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, tapped).setup().get();
        settle();
        ListView list = lesson.findViewById(R.id.recycleView);
        // The row at the notified word's position in its subcategory list must carry the bg_solid
        // highlight.
        View row = list.getAdapter().getView(AppUtils.indexOfItem(dao.getWordsBySub(word.parentId), wordId), null, list);
        assertEquals(context().getColor(R.color.bg_solid), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void favouritesReminderPostsAFavouriteOrNothing() throws Exception {
        // With this pref on and no favourite saved, nothing is posted, yet the service still stops
        // itself.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("com.language.learnkorean:notication_from", true).commit();
        ServiceController<LoadService> service = fire();
        assertNull(shadowOf(notifications).getNotification(6789));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        WordDao dao = new WordDao(context());
        dao.openDatabase();
        // After this call the only favourite gives the notification text dos, and the tap opens
        // FavoriteActivity on word id 12.
        dao.setFavorite(1, 12);
        fire();
        Notification posted = shadowOf(notifications).getNotification(6789);
        assertEquals("dos", shadowOf(posted).getContentText());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntents()[0];
        assertEquals(FavoriteActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(12, opens.getIntExtra("wordId", 0));
    }
}
