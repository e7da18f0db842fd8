/*
 * Tests the story view, the downloads screen and its saved-videos page grouped into day sections.
 * day builds local timestamps to set as modification dates, and headers walks the gallery adapter
 * and keeps the text of rows it marks as headers. Other checks cover a second story view opened on
 * the videos tab and rotated, where back ends selection and a selected image is downloaded. The
 * last case leaves the downloads screen before its background load has run.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.adapter.DashboardStoriesAdapter;
import com.zennolin.vidmaker.statusDownloader.adapter.GalleryAdapter;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryImageFragment;
import com.zennolin.vidmaker.statusDownloader.fragment.VideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The story view, the downloads screen and its saved videos by day. */
public class StoryViewActivityTest extends StatusBase {

    static long day(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // Months are zero-based Calendar constants; minutes and seconds are zeroed while
        // milliseconds keep the current value, which never moves the day.
        c.set(year, month, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    /** The section headers the saved videos page shows. */
    private static List<String> headers(RecyclerView list) {
        GalleryAdapter adapter = (GalleryAdapter) list.getAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isHeader(i)) {
                // Header rows are TextViews themselves, so the item view is cast directly.
                headers.add(((TextView) item(list, i)).getText().toString());
            }
        }
        return headers;
    }

    private static SavedActivity downloads() {
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        idle();
        return saved;
    }

    @Test
    public void storyViewAndDownloadsShowTheirPagesAndSavedVideosByDay() throws Exception {
        // Both aged files end up under Today in the headers below, with t1 first in that section.
        aged(video(saved, "t1.mp4", 1), 1);
        aged(video(saved, "t2.mp4", 1), 2);
        video(saved, "y.mp4", 1).setLastModified(day(2024, Calendar.MARCH, 5, 12));
        StoryViewActivity story = Robolectric.buildActivity(StoryViewActivity.class).setup().get();
        idle();
        TabLayout tabs = story.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        story.findViewById(R.id.gallery).performClick();
        Intent open = shadowOf(story).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), open.getComponent().getClassName());

        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class, open).setup().get();
        idle();
        TabLayout pages = saved.findViewById(R.id.tab);
        assertEquals(2, pages.getTabCount());
        assertEquals("Status", pages.getTabAt(0).getText().toString());
        assertEquals("Videos", pages.getTabAt(1).getText().toString());
        pages.getTabAt(1).select();
        idle();
        RecyclerView list = page(saved, VideoFragment.class).getView().findViewById(R.id.recycler_View);
        // Two sections: today holding t1 and t2, and 5 March 2024 holding y.mp4.
        assertEquals(2, ((GalleryAdapter) list.getAdapter()).getSectionCount());
        assertEquals(List.of("Today", "05 March 2024"), headers(list));

        // Position 0 is the Today header, so position 1 is the first video, t1.mp4.
        item(list, 1).performClick();
        Intent play = shadowOf(saved).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // this.saved is the folder, since the local saved variable hides the field.
        assertEquals(new File(this.saved, "t1.mp4").getAbsolutePath(), play.getStringExtra("video"));
        assertTrue(play.getBooleanExtra("boolean_videogallery", false));
    }

    @Test
    public void daySectionsGroupNeighboursAndStartFromToday() throws Exception {
        video(saved, "a.mp4", 1).setLastModified(day(2024, Calendar.MARCH, 5, 13));
        video(saved, "b.mp4", 1).setLastModified(day(2024, Calendar.MARCH, 5, 12));
        video(saved, "c.mp4", 1).setLastModified(day(2024, Calendar.JANUARY, 10, 12));
        video(saved, "d.mp4", 1).setLastModified(day(2023, Calendar.JANUARY, 10, 12));
        image(saved, "e.jpg", 0);
        RecyclerView list = page(downloads(), VideoFragment.class).getView().findViewById(R.id.recycler_View);
        // Nothing from today: the first section stays empty and shows no header; the same day of
        // another year is another day.
        assertEquals(4, ((GalleryAdapter) list.getAdapter()).getSectionCount());
        // Later sections run newest day first, and a and b share one section although their hours
        // differ; the image e.jpg is not listed.
        assertEquals(List.of("05 March 2024", "10 Jan 2024", "10 Jan 2023"), headers(list));
    }

    @Test
    public void aSecondStoryViewOnTheVideosTabActsOnItsShownPages() throws Exception {
        image(status, "a.jpg", 0);
        StoryViewActivity first = Robolectric.buildActivity(StoryViewActivity.class).setup().get();
        // A second story view over the first (as from the notification), on the videos tab, rotated.
        StoryViewActivity story = Robolectric.buildActivity(StoryViewActivity.class,
                new Intent().putExtra("fragment", false)).setup().recreate().get();
        idle();
        // Pages are looked up per activity: the first screen's image page still reports first as
        // its host.
        assertSame(first, page(first, StoryImageFragment.class).getActivity());
        RecyclerView list = page(story, StoryImageFragment.class).getView().findViewById(R.id.all_post);
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        // Back with the download button showing must end selection, which the next assertion
        // checks on the adapter.
        story.download_button.setVisibility(View.VISIBLE);
        story.onBackPressed();
        assertFalse(((DashboardStoriesAdapter) list.getAdapter()).isLongClick);
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        // A fresh long press restarts selection and the click selects the item, giving download
        // something to copy.
        item(list, 0).findViewById(R.id.civ_adapter).performClick();
        story.download_button.performClick();
        idle();
        // The status image has been copied as a file into the saved folder.
        assertTrue(new File(saved, "a.jpg").isFile());
    }

    @Test
    public void leavingDownloadsWhileTheVideosLoad() throws Exception {
        video(saved, "s.mp4", 1);
        PausedExecutorService background = new PausedExecutorService();
        // Background AsyncTask work is held back so the activity can be destroyed before its load
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.buildActivity(SavedActivity.class).setup().pause().stop().destroy();
        // Runs the held load after destroy; the test passes only if neither the load nor its
        // posted result throws.
        background.runAll();
        idle();
    }
}
