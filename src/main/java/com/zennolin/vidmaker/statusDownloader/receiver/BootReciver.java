/*
 * Reschedules the status-image alarm after the device finishes booting. onReceive reads the saved
 * radio position from MediaPreferences and turns it into a delay of 3, 6, 12 or 24 hours.
 * startNotification then registers a one-shot wall-clock alarm that fires AlarmReceiver once that
 * delay has passed.
 */
package com.zennolin.vidmaker.statusDownloader.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;

public class BootReciver extends BroadcastReceiver {
    MediaPreferences mediaPreferences;

    @Override
    public void onReceive(Context mContext, Intent intent) {
        System.out.println("boot receiver ");
        // Only the boot-completed action schedules anything; any other action reaching this
        // receiver is ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            mediaPreferences = new MediaPreferences(mContext);
            System.out.println("i am inside this boot");
            // Each delay is an int product, and the largest still fits: 24 * 60 * 60 * 1000 =
            // 86,400,000 ms, widened to long on the call. The three-hour value is 10,800,000 ms.
            startNotification(mContext, 3 * 60 * 60 * 1000);
            // Positions 0 to 3 map to 3, 6, 12 and 24 hours; any other stored value adds no
            // further call.
            if (mediaPreferences.getSelectedRadionPosition() == 0) {
                startNotification(mContext, 3 * 60 * 60 * 1000);
            } else if (mediaPreferences.getSelectedRadionPosition() == 1) {
                startNotification(mContext, 6 * 60 * 60 * 1000);
            } else if (mediaPreferences.getSelectedRadionPosition() == 2) {
                startNotification(mContext, 12 * 60 * 60 * 1000);
            } else if (mediaPreferences.getSelectedRadionPosition() == 3) {
                startNotification(mContext, 24 * 60 * 60 * 1000);
            }
        }
    }

    private void startNotification(Context mContext, long delay) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        // Request code 0 and an identical intent yield the same PendingIntent on every call, so
        // scheduling again replaces the alarm set before it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);


        // RTC counts in wall-clock time, hence now plus delay, and as a non-wakeup type it is
        // delivered once a sleeping device wakes. From M on, setExactAndAllowWhileIdle lets it
        // fire in Doze; from KitKat, set became inexact, so setExact is used; before that, set is
        // already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("version11....boot", "mash");
            manager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC, System.currentTimeMillis() + delay,
                    pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.i("version11....boot", "KITKAT");
            manager.setExact(
                    AlarmManager.RTC, System.currentTimeMillis() + delay,
                    pendingIntent);
        } else {
            Log.i("version11....boot", "others");
            manager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + delay, pendingIntent);
        }
    }

}
