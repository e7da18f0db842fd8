/*
 * Tests the status images page and the story viewer it opens. The first test walks one list
 * through a per-item download, selection save and share in the action mode, a tap into the viewer
 * and the downloads button. The second steps the viewer across images with set dates and uses its
 * save, share and post buttons. The third checks a preference that the page writes on load. day()
 * gives fixed noon timestamps, so the date labels do not depend on the time of day the test runs.
 */
package com.zennolin.vidmaker.statusDownloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.Activity.SavedActivity;
import com.zennolin.vidmaker.statusDownloader.Activity.StoryShowCaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The status images page and the story viewer it opens. */
public class StoryImageFragmentTest extends StatusBase {

    /**
     * Noon of that day in the default time zone, with a zero-based month as in Calendar.MARCH.
     * Calendar.set keeps the current milliseconds, which cannot change the day.
     */
    private static long day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 12, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void listsImageStatusesSavesSharesAndOpensViewers() throws Exception {
        // Two images and a video; the video is left out, so a (1 s old) is at position 0 and b is
        // at position 1.
        aged(image(status, "a.jpg", 0), 1);
        aged(image(status, "b.jpg", 0), 2);
        aged(video(status, "c.mp4", 1), 3);
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        ShadowActivity shadow = shadowOf(screen);
        StoryImageFragment fragment = page(screen, StoryImageFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.all_post);
        assertEquals(2, list.getAdapter().getItemCount());

        // Per-item download.
        item(list, 0).findViewById(R.id.dwnload_icon).performClick();
        // The row's download copies a.jpg at once and shows a dialog titled Status saved.
        assertTrue(new File(saved, "a.jpg").isFile());
        assertEquals("Status saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());

        // Long-press, pick the second, save: copied 2 s later, selection ends.
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        // The long-press starts selection without selecting item 0, so tapping item 1 gives the
        // title Selected : 1.
        item(list, 1).findViewById(R.id.civ_adapter).performClick();
        assertEquals("Selected : 1", modeBar(screen).getTitle().toString());
        modeItem(screen, R.id.save_wa_file);
        // The save from the mode is delayed: b.jpg is absent right afterwards, present after 2000
        // ms, and by then the mode bar is gone.
        assertFalse(new File(saved, "b.jpg").exists());
        idleFor(2000);
        assertTrue(new File(saved, "b.jpg").isFile());
        assertNull(modeBar(screen));

        // Long-press, pick the first, share.
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        // Tapping the long-pressed item selects it, so only a.jpg is shared, as a one-element
        // ArrayList of file URIs.
        item(list, 0).findViewById(R.id.civ_adapter).performClick();
        modeItem(screen, R.id.share_wa_file);
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(new ArrayList<>(Collections.singletonList(Uri.fromFile(new File(status, "a.jpg")))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // A tap opens the story viewer; the downloads button opens the saved statuses.
        item(list, 1).findViewById(R.id.civ_adapter).performClick();
        // With no selection running, a tap opens the viewer with the item's position and a path
        // ending in /b.jpg.
        Intent open = shadow.getNextStartedActivity();
        assertEquals(StoryShowCaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(open.getStringExtra("imageuri_new").endsWith("/b.jpg"));
        // The downloads button starts SavedActivity.
        fragment.getView().findViewById(R.id.dwnlds_button).performClick();
        assertEquals(SavedActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storyViewerStepsSavesSharesAndPostsTheCurrentImage() throws Exception {
        aged(image(status, "a.jpg", 0), 1);
        // b and c get fixed past dates while a is one second old, so the order is a, b, c, and the
        // tapped position 1 is b.
        image(status, "b.jpg", 0).setLastModified(day(2024, Calendar.MARCH, 5));
        image(status, "c.jpg", 0).setLastModified(day(2024, Calendar.JANUARY, 10));
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        StoryImageFragment fragment = page(screen, StoryImageFragment.class);
        item(fragment.getView().findViewById(R.id.all_post), 1).findViewById(R.id.civ_adapter).performClick();
        Intent tap = shadowOf(screen).getNextStartedActivity();

        // The viewer starts on b. Next moves to c, two previous steps return to a (shown as
        // Today), and a final next makes b current again for the buttons below.
        StoryShowCaseActivity story = Robolectric.buildActivity(StoryShowCaseActivity.class, tap).setup().get();
        idle();
        TextView date = story.findViewById(R.id.date);
        assertEquals("05 March 2024", date.getText().toString());
        story.findViewById(R.id.next).performClick();
        assertEquals("10 Jan 2024", date.getText().toString());
        story.findViewById(R.id.privious).performClick();
        story.findViewById(R.id.privious).performClick();
        assertEquals("Today", date.getText().toString());
        story.findViewById(R.id.next).performClick();

        // Only the current image, b, is copied; a stays absent from the saved folder.
        story.findViewById(R.id.fab_save).performClick();
        assertTrue(new File(saved, "b.jpg").isFile());
        assertFalse(new File(saved, "a.jpg").exists());
        story.findViewById(R.id.fab_share).performClick();
        Intent send = shadowOf(story).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(status, "b.jpg")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        // Posting starts the com.whatsapp intent directly on click, with a stream ending in
        // /b.jpg.
        story.findViewById(R.id.fab_story).performClick();
        Intent post = shadowOf(story).getNextStartedActivity();
        assertEquals("com.whatsapp", post.getPackage());
        assertTrue(post.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/b.jpg"));
    }

    @Test
    public void aNewImageStatusIsNotCountedAsUnchanged() throws Exception {
        // b.png is older and a.jpg newer. After the page loads, gallery_image_count_bool is
        // expected to be false; the default of true makes a missing key fail the check.
        aged(image(status, "b.png", 0), 2);
        aged(image(status, "a.jpg", 0), 1);
        // Only setup and the load it triggers are needed; the activity itself is not kept.
        Robolectric.buildActivity(WA_StatusFragment.class).setup();
        idle();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("status_media_prefs", Context.MODE_PRIVATE)
                .getBoolean("gallery_image_count_bool", true));
    }
}
