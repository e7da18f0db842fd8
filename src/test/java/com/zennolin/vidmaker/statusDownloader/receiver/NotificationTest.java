/*
 * Tests new-status notifications. BootReciver schedules one alarm at the interval kept in
 * status_media_prefs, and AlarmReceiver counts recent jpg statuses and posts a notification. The
 * notification's content intent and first action lead to the story screens and to the single-image
 * screen. interval() writes the chosen interval, posted() reads the notifications held by the
 * shadow NotificationManager, and app() is the shared Robolectric application. The tests call
 * onReceive directly and replay the stored PendingIntents through their shadows.
 */
package com.zennolin.vidmaker.statusDownloader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.Activity.FileViewActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.StoryViewActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.TutorialActivity;
import com.zennolin.vidmaker.statusDownloader.notification.NotificationStoryActivity;

import java.io.File;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** New-status notifications, from boot to the screens they open. */
public class NotificationTest extends StatusBase {
    /**
     * One hour in milliseconds, used for the expected alarm time.
     */
    private static final long HOUR = 3600_000;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The interval the user chose: 0 = 3 h, 1 = 6 h, 2 = 12 h, 3 = 24 h. */
    private static void interval(int position) {
        // commit() writes synchronously, so the receivers read the value on their next call.
        app().getSharedPreferences("status_media_prefs", Context.MODE_PRIVATE).edit()
                .putInt("selected_radio_position", position).commit();
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void bootArmsTheAlarmWhichNotifiesAndOpensTheNewestStatuses() throws Exception {
        // Three jpgs fall within 6 h (1 min, 1 h and 4 h), one is 8 h old and outside that window,
        // and the video is not counted, which gives the expected title of 3.
        aged(image(status, "n1.jpg", 0), 3600);
        File newest = aged(image(status, "n0.jpg", 0), 60);
        aged(image(status, "n2.jpg", 0), 4 * 3600);
        aged(image(status, "old.jpg", 0), 8 * 3600);
        aged(video(status, "v.mp4", 1), 60);
        interval(1);
        // now is taken before the boot call, so the alarm can be checked as now plus 6 h within 5
        // s.
        long now = System.currentTimeMillis();
        new BootReciver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 6 * HOUR, alarm.getTriggerAtMs(), 5000);

        // Sending the alarm's PendingIntent delivers it, and idle() lets the posting finish.
        alarm.operation.send();
        idle();
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("3 new status", notification.extras.getString(Notification.EXTRA_TITLE));

        // The content intent opens StoryViewActivity, which starts NotificationStoryActivity. That
        // viewer shows one progress segment per counted status, three here.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        StoryViewActivity story = Robolectric.buildActivity(StoryViewActivity.class, open).setup().get();
        Intent newestOnes = shadowOf(story).getNextStartedActivity();
        assertEquals(NotificationStoryActivity.class.getName(), newestOnes.getComponent().getClassName());
        NotificationStoryActivity viewer = Robolectric.buildActivity(NotificationStoryActivity.class, newestOnes).setup().get();
        idle();
        assertEquals(3, ((StoriesProgressView) viewer.findViewById(R.id.stories)).getChildCount());

        // The first action opens FileViewActivity on the newest file, n0, passed in the bucketName
        // extra.
        Intent view = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(FileViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(newest.getPath(), view.getStringExtra("bucketName"));
    }

    @Test
    public void singleImageScreenSharesPostsAndDeletes() throws Exception {
        // A jpg one minute old is enough for the receiver to post; its notification's action is
        // then reused to open the screen.
        File newest = aged(image(status, "n0.jpg", 0), 60);
        new AlarmReceiver().onReceive(app(), new Intent());
        Intent view = shadowOf(posted().get(0).actions[0].actionIntent).getSavedIntent();
        FileViewActivity screen = Robolectric.buildActivity(FileViewActivity.class, view).setup().get();
        idle();

        screen.findViewById(R.id.share_image).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/n0.jpg"));

        // After yes, the stream goes to com.whatsapp, and 800 ms later the screen also starts
        // TutorialActivity.
        screen.findViewById(R.id.set_story).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", post.getPackage());
        assertTrue(post.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/n0.jpg"));
        idleFor(800);
        assertEquals(TutorialActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Delete after yes removes n0 and finishes the screen.
        screen.findViewById(R.id.delete_image).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(newest.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleImageScreenAlsoWorksOnTheStoredPath() throws Exception {
        File stored = image(status, "n0.jpg", 0);
        // media_path holds the image. The intent's bucketName extra is the literal string
        // bucketName, and the share and delete below show that the screen works on the stored
        // path.
        app().getSharedPreferences("status_media_prefs", Context.MODE_PRIVATE).edit()
                .putString("media_path", stored.getPath()).commit();
        FileViewActivity screen = Robolectric.buildActivity(FileViewActivity.class,
                new Intent(app(), FileViewActivity.class).putExtra("bucketName", "bucketName")).setup().get();
        idle();
        screen.findViewById(R.id.share_image).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/n0.jpg"));
        screen.findViewById(R.id.delete_image).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(stored.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyJpgStatusesInsideTheChosenWindowAreCounted() throws Exception {
        // With an empty status folder, nothing is posted.
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(0, posted().size());
        // A fresh video is not counted.
        aged(video(status, "v.mp4", 1), 60);
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(0, posted().size());
        // A jpg 4 hours old is outside the window in force before any interval is chosen.
        aged(image(status, "four.jpg", 0), 4 * 3600);
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(0, posted().size());
        // Interval 1 widens the window to 6 h, so the same jpg now counts as one.
        interval(1);
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals("1 new status", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
