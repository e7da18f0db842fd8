/*
 * Builds and posts one notification announcing new statuses. On Android 8 and later it first
 * registers the channel the builder names. It then prepares two PendingIntents under separate
 * request codes: the tap opens the story viewer with the count as "latestFiles", and a View action
 * opens a file viewer on the given path. A non-null bitmap expands the notification into a big
 * picture.
 */
package com.zennolin.vidmaker.statusDownloader.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Activity.FileViewActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.StoryViewActivity;

/**
 * Posts the new-status notification. It always uses one id, so a later call replaces the earlier
 * one.
 */
public class NotificationValue {
    public static final String CHANNEL_ID = "status_channel";
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Each PendingIntent has its own request code, so updating one with FLAG_UPDATE_CURRENT never
     * rewrites the other's extras.
     */
    private static final int REQUEST_OPEN = 2001;
    private static final int REQUEST_VIEW = 2002;

    /**
     * Tapping opens the story view with the newest count statuses; the "View" action opens the
     * image at path.
     */
    public static void show_new_Notification(Context context, Bitmap bitmap, String path, int count) {
        // Channels exist only from API 26. Creating one with an id that already exists does not
        // add a second, so repeating this on each call still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "New statuses",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT swaps the extras of an existing matching PendingIntent, so the
        // newest count and path win. FLAG_IMMUTABLE is required when targeting API 31 and up.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        Intent openIntent = new Intent(context, StoryViewActivity.class)
                .putExtra("isNotification", true)
                .putExtra("latestFiles", count)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent openPending = PendingIntent.getActivity(context, REQUEST_OPEN, openIntent, flags);

        Intent viewIntent = new Intent(context, FileViewActivity.class)
                .putExtra("bucketName", path)
                .putExtra("noti_boolean", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent viewPending = PendingIntent.getActivity(context, REQUEST_VIEW, viewIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(count + " new status")
                .setContentText("Tap to see the latest statuses")
                .setContentIntent(openPending)
                .addAction(0, "View", viewPending)
                .setAutoCancel(true);
        // Without a bitmap the default collapsed style stays.
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
