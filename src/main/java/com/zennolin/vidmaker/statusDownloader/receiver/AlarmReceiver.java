/*
 * Handles the alarm broadcast that BootReciver schedules by passing the context to
 * AppUtils.getNotification, which scans recent status images and may post a notification.
 */
package com.zennolin.vidmaker.statusDownloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("alarm22..receiver");
        AppUtils.getNotification(context);
        Log.i("alarm11..","receiver");
    }

}
