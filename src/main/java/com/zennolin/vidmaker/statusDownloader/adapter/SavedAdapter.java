package com.zennolin.vidmaker.statusDownloader.adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;

/**
 * A one-page pager. Its single fragment is created once and returned every time for position 0.
 */
public class SavedAdapter extends FragmentPagerAdapter {
    public static final int COUNT_ITEMS = 1;
    private Context context;
    private SavedImageStory imageFragment;

    public SavedAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        imageFragment = new SavedImageStory();
    }

    public Fragment getItem(int position) {
        Log.i("entry..11", "onCreate: activity_adapter");
        // The null branch is unreachable while getCount stays 1.
        if (position == 0) {
            return imageFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return COUNT_ITEMS;
    }

    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Status";
        } else {
            return "";
        }
    }
}
