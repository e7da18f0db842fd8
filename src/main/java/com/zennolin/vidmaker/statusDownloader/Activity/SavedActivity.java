/*
 * Hosts the downloads screen: a ViewPager of SavedAdapter pages linked to a tab strip, with
 * share-all and delete-all icons. tabcountvideo records whether page 0 is current. The share and
 * delete handlers act only then, on the fragment at index 0 of the fragment manager's list, cast
 * to SavedImageStory. The back arrow and the system back key follow one rule. While the share-all
 * icon is visible, they call CheckboxDisable on that fragment, hide both icons and restore the
 * title; otherwise they close the activity.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.adapter.SavedAdapter;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;
import com.google.android.material.tabs.TabLayout;

public class SavedActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager pager;
    @BindView(R.id.status_back_arrow)
    public ImageView back_arrow;
    @BindView(R.id.download_title)
    public TextView download_title;
    @BindView(R.id.share_all)
    public ImageView share_all;
    @BindView(R.id.delete_all)
    public ImageView delete_all;
    @BindView(R.id.tab)
    TabLayout tabs;
    private Toolbar toolbar;
    private Object Visibility;
    private SavedImageStory savedImageStory;
    /**
     * Starts true because a ViewPager opens on page 0.
     */
    public boolean tabcountvideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_activity_layout);
        // Must follow setContentView so that the @BindView ids can be found. It fills the
        // annotated fields and attaches the @OnClick handlers.
        ButterKnife.bind(this);
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag draws dark icons, which stay readable on the white bar colour
        // set next.
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        Log.i("entry..11", "onCreate: activity");
        SavedAdapter adapter = new SavedAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, titled from the adapter, and keeps
        // tab selection and pager position in sync both ways.
        tabs.setupWithViewPager(pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than the first clears the flag, so share and delete do nothing
                // there.
                if (position == 0) {
                    tabcountvideo = true;
                } else {
                    tabcountvideo = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.share_all)
    void share() {
        Log.i("share..11", String.valueOf(tabcountvideo));
        if (tabcountvideo) {
            // The cast assumes the first fragment in the manager's list is the SavedImageStory
            // page; it throws ClassCastException if another fragment comes first.
            savedImageStory = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStory.shareAll();
        }
    }

    @OnClick(R.id.delete_all)
    void delete() {
        Log.i("share..11", String.valueOf(tabcountvideo));
        if (tabcountvideo) {
            savedImageStory = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStory.deleteall();
        }
    }

    @OnClick(R.id.status_back_arrow)
    void setBack_arrow() {
        // A visible share-all icon marks the checkbox state, so the first press leaves that state
        // instead of closing the screen.
        if (share_all.getVisibility() == View.VISIBLE) {
            Log.i("back..11", "setBack_arrow: ");
            savedImageStory = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStory.CheckboxDisable();
            share_all.setVisibility(View.GONE);
            delete_all.setVisibility(View.GONE);
            download_title.setText("My Downloads");
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Repeats setBack_arrow so that the system back key and the on-screen arrow behave alike;
        // finish closes the screen in place of super.onBackPressed.
        if (share_all.getVisibility() == View.VISIBLE) {
            Log.i("back..11", "setBack_arrow: ");
            savedImageStory = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStory.CheckboxDisable();
            share_all.setVisibility(View.GONE);
            delete_all.setVisibility(View.GONE);
            download_title.setText("My Downloads");
        } else {
            finish();
        }
    }


}
