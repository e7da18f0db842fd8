/*
 * Backs a ViewPager with a caller-supplied fragment list, with one page per fragment in list order
 * and fixed titles for the first two positions.
 */
package com.zennolin.vidmaker.statusDownloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments in list order: "Images" first, then "Videos".
 */
public class StoryViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Images", "Videos"};
    private final List<Fragment> fragments;

    public StoryViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held as given, not copied, so later changes to it change what getItem and
        // getCount report.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles exist for positions 0 and 1 only. Any further fragment gets an empty title
        // instead of an index error.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
