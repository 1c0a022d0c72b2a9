/*
 * Picks a random word and shows it as a tapable notification, then stops itself. Each start
 * command runs LoadTask, which reads words off the main thread either from a random subcategory or
 * from the favourites, depending on a stored preference. On the main thread it chooses one word
 * and calls showNotification, which builds an intent with a back stack to the matching screen. On
 * Android O and later, onCreate has already created the channel used here and put the service in
 * the foreground. The preference object and the subcategory label in currentText are shared
 * between the background step and the notification step.
 */
package com.learn.language.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.language.learnkorean.R;
import com.learn.language.FavoriteActivity;
import com.learn.language.LessonActivity;
import com.learn.language.database.WordDao;
import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;
import com.learn.language.model.Word;

import java.util.ArrayList;
import java.util.Random;

/**
 * ---- LoadService.java
 * | LoadService
 * 功能描述：
 * 该服务通知是为了根据选择类别产生的
 */
public class LoadService extends Service {


    /**
     * Label of the randomly chosen subcategory; it stays null in favourites mode and is passed to
     * the opened screen as its title.
     */
    private String currentText = null;
    private AppPrefs preferences;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //加载偏好设置
        if (preferences == null) {
            preferences = new AppPrefs(LoadService.this);

        }

        // From Android O a started service must go to the foreground, so a minimal notification on
        // the newly created channel is shown under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = getString(R.string.lang) + "_channel_01";
            String name = getString(R.string.country) + " Channel";
            String channelId = createChannel(id, name);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setSmallIcon(this.notificationIcon());
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            Notification notification = builder.build();
            startForeground(1, notification);
        }


    }


    /**
     * On Lollipop and later the status-bar icon is a separate drawable; earlier versions use the
     * launcher icon.
     */
    private int notificationIcon() {
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_stat_ic : R.drawable.ic_launcher;
    }

    // create channel for notfication
    private String createChannel(String id, String name) {
        // Registers a channel at minimum importance with green lights and vibration, and returns
        // the id unchanged so the caller can build on it.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);


        notificationChannel.enableVibration(true);

        mNotificationManager.createNotificationChannel(notificationChannel);

        return id;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new task runs for every start command, each one ending with its own stopSelf call.
        LoadTask loadTask = new LoadTask(LoadService.this);
        loadTask.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class LoadTask extends AsyncTask<String, Void, ArrayList<Word>> {

        private Context context;

        private LoadTask(Context c) {
            this.context = c;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected ArrayList<Word> doInBackground(String... strings) {


            WordDao dao = new WordDao(LoadService.this);
            ArrayList<Word> list;
            try {
                // The database is reset before it is opened, and closed in finally whether the
                // query succeeds or throws.
                dao.resetDatabase();
                dao.openDatabase();

                if (!preferences.getNotificationFrom()) {
                    Random rand = new Random();

                    // Yields a subcategory id from 1 to 180, with a drawn 0 turned into 1.
                    int value = rand.nextInt(181);
                    if (value == 0) {
                        value++;
                    }
                    //不存在随机值是0


                    LoadService.this.currentText = dao.getSubCateLabel(value, preferences.getLangueList());
                    list = dao.getWordsBySub(value);

                } else {
                    list = dao.getFavorites();
                }


            } catch (Exception e) {

                e.printStackTrace();
                // Any failure returns null, which onPostExecute treats as nothing to show.
                return null;
            } finally {
                dao.close();
            }

            return list;
        }

        @Override
        protected void onPostExecute(final ArrayList<Word> list) {
            super.onPostExecute(list);
            try {

                if (list != null && !list.isEmpty()) {
                    Random rand = new Random();

                    int value = rand.nextInt(list.size());

                    Word w = list.get(value);
                    showNotification(this.context, w);

                }
                // Stops the service even when no word was found, so an empty or failed load leaves
                // no notification.
                stopSelf();


            } catch (Exception e) {
                e.printStackTrace();

            }


        }
    }

    private void showNotification(Context context, Word w) {

        try {

            Intent intent = new Intent();

            // The same preference used when loading picks the screen to open, so favourite words
            // lead to the favourites screen and lesson words to the lesson screen.
            if (!preferences.getNotificationFrom()) {

                intent.setClass(context, LessonActivity.class);

            } else {

                intent.setClass(context, FavoriteActivity.class);

            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("cateId", w.cateId);
            intent.putExtra("subId", w.parentId);
            intent.putExtra("wordId", w.id);
            intent.putExtra("title", currentText);

            // Adds the target's declared parent activities below it, so back navigation from the
            // notification does not simply leave the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            //intent trigger Lesson's activity
            if (!preferences.getNotificationFrom()) {

                stackBuilder.addParentStack(LessonActivity.class);

            } else {
                stackBuilder.addParentStack(FavoriteActivity.class);
            }

            stackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | 2);

            String body = AppUtils.getTranslation(preferences.getLangueList(), w, true);
            // The body uses the user's chosen language list and the title uses the app's own
            // language, both for the same word.
            String title = AppUtils.getTranslation(getString(R.string.lang), w, true);

            // Built the same way as in onCreate, so it names the channel created there; before
            // Android O the compat builder ignores it.
            String id = getString(R.string.lang) + "_channel_01";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
            builder.setSmallIcon(this.notificationIcon());
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);

            builder.setColor(Color.parseColor("#46b56c"));

            //enable light
            builder.setLights(Color.GREEN, 1000, 1000);


            builder.setContentIntent(pendingIntent);
            Notification n = builder.build();


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id means each new word replaces the previous notification from this service.
            notificationManager.notify(6789, n);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
