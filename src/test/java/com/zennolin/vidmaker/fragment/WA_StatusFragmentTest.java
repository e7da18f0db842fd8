/*
 * Checks the status saver screen over StatusBase's status folder. It holds three pages in a custom
 * pager, one tab each. A long press on an item starts selection, shown as an action mode titled
 * with the count, and selecting another tab ends it and clears the adapter's long-click flag. Each
 * page shows its no-status view when it has nothing to list. After recreation, enableSelection
 * stops the pager taking touches and disables the other tabs, and disableSelection turns both back
 * on.
 */
package com.zennolin.vidmaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.pager.CustomViewPager;
import com.zennolin.vidmaker.statusDownloader.StatusBase;
import com.zennolin.vidmaker.statusDownloader.adapter.DashboardStoriesAdapter;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryImageFragment;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The status saver's three tabs; leaving a tab ends its selection. */
public class WA_StatusFragmentTest extends StatusBase {

    @Test
    public void threeTabsAndLeavingATabEndsItsSelection() throws Exception {
        // One status image gives the images page a first item to long-press.
        image(status, "a.jpg", 0);
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        TabLayout tabs = screen.findViewById(R.id.tab_layout_wa);
        CustomViewPager pager = screen.findViewById(R.id.pager_wa);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());

        RecyclerView list = screen.findViewById(R.id.all_post);
        // The long press starts selection without selecting the pressed item, so the title reads a
        // count of 0.
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        assertNotNull(modeBar(screen));
        assertEquals("Selected : 0", modeBar(screen).getTitle().toString());
        DashboardStoriesAdapter adapter = (DashboardStoriesAdapter) list.getAdapter();
        assertTrue(adapter.isLongClick);

        // Changing tab must close the action mode and reset the adapter together, as both checks
        // below require.
        tabs.getTabAt(1).select();
        assertNull(modeBar(screen));
        assertFalse(adapter.isLongClick);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pagesWithoutTheirFilesShowTheEmptyView() throws Exception {
        // Only a video is placed in the status folder.
        video(status, "only.mp4", 1);
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().get();
        idle();
        ((TabLayout) screen.findViewById(R.id.tab_layout_wa)).getTabAt(2).select();
        // Selecting the Saved tab makes the pager create that page, and idle lets every page
        // finish loading before the empty views are read.
        idle();
        // No .jpg status, a .mp4 one, and no saved folder at all.
        assertEquals(View.VISIBLE, page(screen, StoryImageFragment.class).getView().findViewById(R.id.tv_no_status).getVisibility());
        assertEquals(View.GONE, page(screen, StoryVideoFragment.class).getView().findViewById(R.id.tv_no_status).getVisibility());
        assertEquals(View.VISIBLE, page(screen, SavedImageStory.class).getView().findViewById(R.id.tv_no_status).getVisibility());
    }

    @Test
    public void afterARotationSelectionLocksPagingAndLeavingTheTabEndsIt() throws Exception {
        image(status, "a.jpg", 0);
        // recreate rebuilds the activity as a rotation would, so the checks run against the
        // restored pages.
        WA_StatusFragment screen = Robolectric.buildActivity(WA_StatusFragment.class).setup().recreate().get();
        idle();
        CustomViewPager pager = screen.findViewById(R.id.pager_wa);
        TabLayout tabs = screen.findViewById(R.id.tab_layout_wa);
        // One down event is reused; onTouchEvent returns false while paging is locked.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        screen.enableSelection();
        // Locked means both that the pager ignores the touch and that the Videos tab is disabled.
        assertFalse(pager.onTouchEvent(down) || tabs.getTabAt(1).view.isEnabled());
        screen.disableSelection();
        assertTrue(pager.onTouchEvent(down) && tabs.getTabAt(1).view.isEnabled());
        // The list is looked up through the page, so it is the one the recreated screen shows.
        RecyclerView list = page(screen, StoryImageFragment.class).getView().findViewById(R.id.all_post);
        item(list, 0).findViewById(R.id.civ_adapter).performLongClick();
        assertNotNull(modeBar(screen));
        tabs.getTabAt(1).select();
        assertNull(modeBar(screen));
    }
}
