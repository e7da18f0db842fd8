/*
 * Tests the saved statuses page, which is reached through tab 2 of the status screen. The count
 * label and the list follow the filter menu, and a long-press selection shares or deletes files
 * through the action mode. Taps on items open the video player or the image viewer. openSavedTab()
 * keeps the built screen in a field so the tests can reach its shadow and tabs, and count() reads
 * the label that the page rewrites on each reload. The second test shows that a download from
 * another page leaves the label stale until this tab is selected again.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.Activity.GalleryStoryCaseActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.VideoActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The saved statuses page of the status saver. */
public class SavedImageStoryTest extends StatusBase {

    /**
     * Set by openSavedTab(); the tests read started intents and switch tabs through it.
     */
    private WA_StatusFragment screen;

    private SavedImageStory openSavedTab() {
        screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        ((TabLayout) screen.findViewById(R.id.tab_layout_wa)).getTabAt(2).select();
        idle();
        return page(screen, SavedImageStory.class);
    }

    private static String count(SavedImageStory page) {
        return ((TextView) page.getView().findViewById(R.id.total_size_tv)).getText().toString();
    }

    @Test
    public void listsFiltersSharesDeletesAndOpensSavedStatuses() throws Exception {
        // Ages of 1, 2 and 3 seconds fix the order s1, s2, s3, so the list positions used below
        // are known.
        aged(image(saved, "s1.jpg", 0), 1);
        aged(image(saved, "s2.jpg", 0), 2);
        aged(video(saved, "s3.mp4", 1), 3);
        SavedImageStory page = openSavedTab();
        ShadowActivity shadow = shadowOf(screen);
        RecyclerView list = page.getView().findViewById(R.id.recycler_View);
        assertEquals("Status Downloaded : 3", count(page));

        // Each filter click opens a popup menu, and popupItem taps its entry in the newest window.
        // Videos leaves only s3, images leaves s1 and s2, and all brings back three.
        page.getView().findViewById(R.id.filter_icon).performClick();
        popupItem(R.id.status_videos);
        assertEquals("Status Downloaded : 1", count(page));
        assertEquals(1, list.getAdapter().getItemCount());
        page.getView().findViewById(R.id.filter_icon).performClick();
        popupItem(R.id.status_images);
        assertEquals("Status Downloaded : 2", count(page));
        assertEquals(2, list.getAdapter().getItemCount());
        page.getView().findViewById(R.id.filter_icon).performClick();
        popupItem(R.id.status_all);
        assertEquals(3, list.getAdapter().getItemCount());

        // Selection share.
        item(list, 0).findViewById(R.id.galleryImage).performLongClick();
        // The long-press on item 0 starts selection mode without selecting it, so this tap picks
        // only s2. The shared stream is therefore s2, and the mode bar closes after sharing.
        item(list, 1).findViewById(R.id.galleryImage).performClick();
        modeItem(screen, R.id.share_wa_file);
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Uri.fromFile(new File(saved, "s2.jpg")), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        assertNull(modeBar(screen));

        // Selection delete after yes; the page reloads.
        item(list, 0).findViewById(R.id.galleryImage).performLongClick();
        // A long-press followed by a tap on item 0 selects s1 alone. After yes the file is
        // deleted, the page reloads to two items and the mode ends.
        item(list, 0).findViewById(R.id.galleryImage).performClick();
        modeItem(screen, R.id.delete_wa_file);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(saved, "s1.jpg").exists());
        assertEquals("Status Downloaded : 2", count(page));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(modeBar(screen));

        // Taps open the image viewer or the video player.
        item(list, 1).findViewById(R.id.galleryImage).performClick();
        // After the delete, s2 is item 0 and s3 is item 1. The video tap passes the plain file
        // path as "video" and sets boolean_videogallery.
        Intent video = shadow.getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(saved, "s3.mp4").getPath(), video.getStringExtra("video"));
        assertTrue(video.getBooleanExtra("boolean_videogallery", false));
        item(list, 0).findViewById(R.id.galleryImage).performClick();
        Intent image = shadow.getNextStartedActivity();
        assertEquals(GalleryStoryCaseActivity.class.getName(), image.getComponent().getClassName());
        // The image viewer is built from the captured intent. s2 is two seconds old, so its date
        // label reads Today, and with s2 the only saved image left, next finishes the viewer.
        GalleryStoryCaseActivity viewer = Robolectric.buildActivity(GalleryStoryCaseActivity.class, image).setup().get();
        idle();
        assertEquals("Today", ((TextView) viewer.findViewById(R.id.date)).getText().toString());
        viewer.findViewById(R.id.next).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aDownloadElsewhereReloadsThePageWhenItIsShownAgain() throws Exception {
        // One saved image and one status video, so the saved count starts at 1.
        aged(image(saved, "s1.jpg", 0), 1);
        video(status, "v1.mp4", 1);
        SavedImageStory page = openSavedTab();
        assertEquals("Status Downloaded : 1", count(page));
        ((TabLayout) screen.findViewById(R.id.tab_layout_wa)).getTabAt(1).select();
        idle();
        RecyclerView videos = page(screen, StoryVideoFragment.class).getView().findViewById(R.id.all_post);
        // The download on the videos page copies v1 into the saved folder, but the saved page is
        // not shown and keeps its old label.
        item(videos, 0).findViewById(R.id.dwnload_icon).performClick();
        assertEquals("Status Downloaded : 1", count(page));
        ((TabLayout) screen.findViewById(R.id.tab_layout_wa)).getTabAt(2).select();
        idle();
        // Showing tab 2 again reloads the page, which now counts the new copy, and isDownloaded is
        // false again.
        assertEquals("Status Downloaded : 2", count(page));
        assertFalse(SavedImageStory.isDownloaded);
    }
}
