/*
 * At process start, calls AppUtils.scheduleDailyAlarm with 60, but only when the preferences
 * report a first launch.
 */
package com.learn.language;

import android.app.Application;

import com.learn.language.misc.AppPrefs;
import com.learn.language.misc.AppUtils;

public class LearnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs prefs = new AppPrefs(this);
        if (prefs.getFirstLaunch()) {
            AppUtils.scheduleDailyAlarm(this, 60);
        }
    }
}
