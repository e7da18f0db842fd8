/*
 * Drives the status video player through Robolectric: a status or saved video is opened from its
 * list, and the test presses the player's save, share, post and delete controls. It checks the
 * toasts, the copied files, the started intents and the saved page's count. play() registers the
 * video's data source with ShadowMediaPlayer before VideoActivity is built. Each test first builds
 * its own list screen and passes the intent that the tap started into play(). The status and saved
 * folders come from StatusBase, which reads them before each test.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryVideoFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The status video player. */
public class VideoActivityTest extends StatusBase {

    /** Opens the player with that intent; the host's media player learns the video first. */
    static VideoActivity play(Intent intent) {
        // ShadowMediaPlayer only knows data sources that have media info, so the intent's "video"
        // string is registered here with a 1000 ms duration and no preparation delay; without this
        // the player could not prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("video")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // click listeners exist before any press. idle() then runs the work the activity posted to
        // the main looper.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        idle();
        return player;
    }

    @Test
    public void statusVideoIsSavedOnceSharedAndPostedToWhatsApp() throws Exception {
        // The video is written before the screen is built, so the videos page lists it at position
        // 0.
        File v1 = video(status, "v1.mp4", 1);
        // Built as an activity; its pages are fragments, looked up with page().
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        RecyclerView list = page(screen, StoryVideoFragment.class).getView().findViewById(R.id.all_post);
        // Tapping the thumbnail makes the screen start the player; the started intent is captured
        // rather than run, and play() builds the activity from it.
        item(list, 0).findViewById(R.id.civ_adapter).performClick();
        Intent tap = shadowOf(screen).getNextStartedActivity();
        VideoActivity player = play(tap);
        FullscreenVideoLayout video = player.findViewById(R.id.videoview);
        // The play button starts the video; the later share step relies on it playing to show that
        // sharing pauses it.
        player.findViewById(R.id.vcv_img_play).performClick();
        assertTrue(video.isPlaying());

        // The 500 ms idle lets any delayed save work run before the toast and the copy's byte
        // length are compared with the source.
        player.findViewById(R.id.saved_video).performClick();
        idleFor(500);
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertEquals(v1.length(), new File(saved, "v1.mp4").length());
        // A second save of the same name reports the existing file instead of a new copy.
        player.findViewById(R.id.saved_video).performClick();
        idleFor(500);
        assertEquals("Video already exist", ShadowToast.getTextOfLatestToast());

        // Sharing pauses the video and starts a chooser; the ACTION_SEND wrapped in it streams the
        // same URI that the player was opened with.
        player.findViewById(R.id.share_video).performClick();
        assertFalse(video.isPlaying());
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(tap.getStringExtra("video")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.set_status_video).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent post = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", post.getPackage());
        assertEquals(Uri.parse(tap.getStringExtra("video")), post.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", post.getType());
    }

    @Test
    public void savedVideoIsDeletedAfterYesAndTheSavedPageReloads() throws Exception {
        // The video is one second old and the image two, so the video is item 0 and only the image
        // is left after the delete.
        aged(video(saved, "s1.mp4", 1), 1);
        aged(image(saved, "s2.jpg", 0), 2);
        // SavedActivity hosts the same SavedImageStory page; the tap on its item starts the
        // player, and that intent goes to play().
        SavedActivity downloads = Robolectric.buildActivity(SavedActivity.class).setup().get();
        idle();
        SavedImageStory page = page(downloads, SavedImageStory.class);
        item(page.getView().findViewById(R.id.recycler_View), 0).findViewById(R.id.galleryImage).performClick();
        VideoActivity player = play(shadowOf(downloads).getNextStartedActivity());

        // After yes the saved file is gone and the player finishes; the page behind it, never
        // rebuilt by the test, already shows the lowered count.
        player.findViewById(R.id.delete_video).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(saved, "s1.mp4").exists());
        assertTrue(player.isFinishing());
        assertEquals("Status Downloaded : 1",
                ((TextView) page.getView().findViewById(R.id.total_size_tv)).getText().toString());
    }

    @Test
    public void noKeepsTheSavedVideoAndDeletingTheLastOneEmptiesTheSavedPage() throws Exception {
        // A single saved video, so deleting it leaves the list empty.
        video(saved, "s1.mp4", 1);
        SavedActivity downloads = Robolectric.buildActivity(SavedActivity.class).setup().get();
        idle();
        RecyclerView list = page(downloads, SavedImageStory.class).getView().findViewById(R.id.recycler_View);
        item(list, 0).findViewById(R.id.galleryImage).performClick();
        VideoActivity player = play(shadowOf(downloads).getNextStartedActivity());

        // gallery_count in status_media_prefs is read before the dialog, so the test can show that
        // choosing no leaves it unchanged.
        SharedPreferences prefs = player.getSharedPreferences("status_media_prefs", Context.MODE_PRIVATE);
        int count = prefs.getInt("gallery_count", 0);
        player.findViewById(R.id.delete_video).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(count, prefs.getInt("gallery_count", 0));
        // The second delete is confirmed; the adapter checked is the one on the list captured
        // earlier, so the page must reload in place.
        player.findViewById(R.id.delete_video).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
