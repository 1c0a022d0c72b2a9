package com.learn.language.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.learn.language.service.LoadService;

/**
 * Receives the reminder alarm that AppUtils.scheduleDailyAlarm sets and starts LoadService, which
 * posts the word of the moment.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, LoadService.class);
        // From Android O a service started from the background must go to the foreground, which
        // LoadService does in its onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
