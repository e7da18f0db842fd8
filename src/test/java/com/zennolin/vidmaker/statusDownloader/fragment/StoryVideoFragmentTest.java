/*
 * Tests the status videos page. It checks that only videos are listed, the per-row download with
 * its saved and already-exist toasts, a selection save that reports how many copies already
 * existed, the intent a tap starts, and that a row download during selection clears the selection.
 * The last test holds AsyncTask work on a PausedExecutorService and recreates the screen during
 * the load, to show that the list still fills after rotation.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The status videos page; downloads count the copies that already exist. */
public class StoryVideoFragmentTest extends StatusBase {

    @Test
    public void listsVideoStatusesDownloadsAndCountsExistingOnes() throws Exception {
        // Three videos and one image, aged 1 to 4 seconds; the image is left out, so the list
        // holds three items with v1 first.
        File v1 = aged(video(status, "v1.mp4", 1), 1);
        aged(video(status, "v2.mp4", 1), 2);
        aged(video(status, "v3.mp4", 1), 3);
        aged(image(status, "x.jpg", 0), 4);
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        StoryVideoFragment fragment = page(screen, StoryVideoFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.all_post);
        assertEquals(3, list.getAdapter().getItemCount());

        // The first download copies v1 at full length; a second tap on the same row only reports
        // that the file exists.
        item(list, 0).findViewById(R.id.dwnload_icon).performClick();
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertEquals(v1.length(), new File(saved, "v1.mp4").length());
        item(list, 0).findViewById(R.id.dwnload_icon).performClick();
        assertEquals("Video already exist", ShadowToast.getTextOfLatestToast());

        // The long-press starts the mode, and the loop taps all three rows, giving Selected : 3
        // even though v1 is already saved.
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        for (int i = 0; i < 3; i++) {
            item(list, i).findViewById(R.id.civ_adapter).performClick();
        }
        assertEquals("Selected : 3", modeBar(screen).getTitle().toString());
        // The save runs after a delay. v1 is the one counted in the "1 already exist" toast, v2
        // and v3 are copied, and the mode closes.
        modeItem(screen, R.id.save_wa_file);
        idleFor(2000);
        assertEquals("1 already exist", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "v2.mp4").isFile() && new File(saved, "v3.mp4").isFile());
        assertNull(modeBar(screen));

        // Opening a video passes the file path as videopath and, as video, a content URI under the
        // app's provider authority.
        item(list, 1).findViewById(R.id.civ_adapter).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(status, "v2.mp4").getPath(), open.getStringExtra("videopath"));
        assertTrue(open.getStringExtra("video").startsWith("content://com.zennolin.vidmaker.provider/"));
    }

    @Test
    public void aRowDownloadInSelectionModeClearsTheSelection() throws Exception {
        video(status, "v1.mp4", 1);
        video(status, "v2.mp4", 1);
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        RecyclerView list = page(screen, StoryVideoFragment.class).getView().findViewById(R.id.all_post);
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        item(list, 1).findViewById(R.id.civ_adapter).performClick();
        // A row download while v2 is selected shows Videos saved, hides v2's checkbox and leaves
        // the mode open at Selected : 0.
        item(list, 0).findViewById(R.id.dwnload_icon).performClick();
        assertEquals("Videos saved", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, item(list, 1).findViewById(R.id.checked_checkbox).getVisibility());
        assertEquals("Selected : 0", modeBar(screen).getTitle().toString());
    }

    @Test
    public void rotatingWhileTheStatusesLoadKeepsTheLists() throws Exception {
        video(status, "v.mp4", 1);
        image(status, "a.jpg", 0);
        // Background tasks wait on this executor until runAll, so the recreate calls happen while
        // the load is still pending.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<WA_StatusFragment> screen = Robolectric.buildActivity(WA_StatusFragment.class).setup();
        // Rotated once while the folder is listed, then while the pages scan it.
        for (int i = 0; i < 4; i++) {
            // The first two passes recreate before running the queued work, so each stage of the
            // load finishes against a rebuilt activity; the last two passes drain what is left.
            if (i < 2) {
                screen.recreate();
            }
            background.runAll();
            idle();
        }
        // screen.get() returns the latest recreated activity; its videos page must still list the
        // one video.
        RecyclerView list = page(screen.get(), StoryVideoFragment.class).getView().findViewById(R.id.all_post);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
