/*
 * Builds both page fragments once in the constructor and hands them to the ViewPager by position,
 * along with matching tab titles. COUNT_ITEMS limits the pager to positions 0 and 1.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.zennolin.vidmaker.statusDownloader.fragment.VideoFragment;

/**
 * A two-page pager: saved statuses, then saved videos. Each fragment is created once and returned
 * every time for its position.
 */
public class SavedAdapter extends FragmentPagerAdapter {
    public static final int COUNT_ITEMS = 2;
    private Context context;
    private SavedImageStory imageFragment;
    private VideoFragment videoFragment;

    public SavedAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        imageFragment = new SavedImageStory();
        videoFragment = new VideoFragment();
    }

    /**
     * Every position other than 0 yields the video fragment, so getCount has to stay in step with
     * this branch.
     */
    public Fragment getItem(int position) {
        Log.i("entry..11", "onCreate: activity_adapter");
        if (position == 0) {
            return imageFragment;
        } else {
            return videoFragment;
        }
    }

    @Override
    public int getCount() {
        return COUNT_ITEMS;
    }

    /**
     * Titles use the same position test as getItem, which keeps each tab aligned with its page.
     */
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Status";
        } else {
            return "Videos";
        }
    }
}
