/*
 * Hosts a two-page pager of story media with tabs, where page 0 shows images and page 1 shows
 * videos, and the "fragment" extra picks the starting page. When the intent marks a notification
 * launch, it also opens NotificationStoryActivity on top. On each page change, the page now shown
 * is told to refresh its download button, and tabcountvideo records which kind is active. The
 * download buttons, the back arrow and the back key reach the fragments through shownPage. Back
 * first hides any visible download button and clears both pages' checkboxes, and it finishes the
 * activity only when neither button is showing.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.Listener.CallBackListener;
import com.zennolin.vidmaker.statusDownloader.adapter.StoryViewPagerAdapter;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryImageFragment;
import com.zennolin.vidmaker.statusDownloader.fragment.StoryVideoFragment;
import com.zennolin.vidmaker.statusDownloader.notification.NotificationStoryActivity;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryViewActivity extends BaseActivity implements CallBackListener {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;
    @BindView(R.id.status_back_arrow)
    public ImageView back_arrow;
    @BindView(R.id.download_button)
    public RelativeLayout download_button;
    @BindView(R.id.total_items)
    public TextView total_items;
    @BindView(R.id.gallery)
    public Button gallery;
    @BindView(R.id.video_download_button)
    public RelativeLayout video_download_button;
    @BindView(R.id.video_total_items)
    public TextView video_total_items;
    /**
     * Defaults to the image page and is replaced in onCreate by the "fragment" extra, which also
     * defaults to true when the extra is absent.
     */
    private boolean openImageTab=true;
    private List<Fragment> fragmentList;
    private MediaPreferences preferences;
    private StoryImageFragment imageFragment;
    private StoryVideoFragment videoFragment;
    /**
     * True while the image page is selected and false on the video page. It is written only in
     * onPageSelected, so it stays true until the user changes page, even when the activity opens
     * on videos.
     */
    public boolean tabcountvideo = true;
    private StoryImageFragment storyImageFragment;
    private Bundle bundle;
    private Fragment fragment;
    public boolean isNotification;


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        // Must follow setContentView, because the generated binding looks up pager, tabs and the
        // buttons in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar_main);

        toolbar.setTitle(getResources().getString(R.string.toolbar_story_view));
        toolbar.setTitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar);

        // "fragment" true opens the image tab, false the video tab
        openImageTab = getIntent().getBooleanExtra("fragment", true);

        fragmentList = new ArrayList<>();
        preferences = new MediaPreferences(this);

        // Adding the fragments in this order fixes the page indices: 0 is images and 1 is videos.
        // setCurrentItem and onPageSelected depend on this order.
        fragmentList.add(StoryImageFragment.newInstance());
        fragmentList.add(StoryVideoFragment.newInstance());

        // The adapter serves pages from fragmentList, so list position equals page index.
        StoryViewPagerAdapter adapter = new StoryViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        if (null != pager) {
            Log.d("pager>...", "00");
        } else {
            Log.d("pager>...", "11");
        }
        pager.setAdapter(adapter);


        // The starting page is set before the page-change listener below is attached, so
        // onPageSelected does not run for this first page.
        if (openImageTab){

            pager.setCurrentItem(0);
        }else {
            pager.setCurrentItem(1);

            }



        // Posting queues the tab setup behind the current UI work, so the tabs link to a pager
        // that already has its adapter and starting page.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        // setOnPageChangeListener keeps a single listener and replaces any earlier one.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onscrool 1 gfhafHga " + position);
            }

            @Override
            public void onPageSelected(int position) {

                Log.i("frag11...", "onPageSelected: ");

                // Any position other than 0 is treated as the video page; with two pages that
                // means only 1.
                if (position == 0) {
                    shownPage(StoryImageFragment.class).ImagesDownloadButton();
                    tabcountvideo = true;
                } else {
                    shownPage(StoryVideoFragment.class).VideosDownloadButton();
                    tabcountvideo = false;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Intent intent = getIntent();
        if (null != intent) {
            // When the intent has no extras, getExtras() returns null and the exception is caught
            // and printed, so isNotification stays false and nothing more is started.
            try {
                isNotification = intent.getExtras().getBoolean("isNotification");
                int latestFiles = intent.getExtras().getInt("latestFiles");
                intent.getExtras().getBoolean("mapperboolean");
                if (isNotification) {
                    // The story viewer opens at position 0 and is given the latestFiles count from
                    // the incoming intent.
                    Intent storyIntent = new Intent(this, NotificationStoryActivity.class);
                    storyIntent.putExtra("position", 0);
                    storyIntent.putExtra("isNotification", true);
                    storyIntent.putExtra("latestFiles", latestFiles);
                    startActivity(storyIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.gallery)
    void openGallery() {
        startActivity(new Intent(this, SavedActivity.class));

    }

    @OnClick(R.id.download_button)
    void download() {
        // The reference is looked up again on each click, so it follows the fragment instance the
        // manager currently holds.
        imageFragment = shownPage(StoryImageFragment.class);
        imageFragment.DownloadStatus();
        imageFragment.CheckboxDisable();

    }

    @OnClick(R.id.video_download_button)
    void downloadVideos() {

        videoFragment = shownPage(StoryVideoFragment.class);
        videoFragment.Videodownload();
        videoFragment.VideoCheckboxDisable();


    }

    @OnClick(R.id.status_back_arrow)
    void finishAcetivity() {
        // This does the same as onBackPressed, so the on-screen arrow and the system back key
        // behave alike.
        if (download_button.getVisibility() == (View.VISIBLE) ||
                video_download_button.getVisibility() == (View.VISIBLE)) {
            download_button.setVisibility(View.GONE);
            video_download_button.setVisibility(View.GONE);
            shownPage(StoryImageFragment.class).CheckboxDisable();
            shownPage(StoryVideoFragment.class).VideoCheckboxDisable();

        } else {
            finish();
        }
    }

    /**
     * The page of that type that the pager shows. After a restore these are the fragments the
     * fragment manager recreated, not those of fragmentList.
     */
    private <T extends Fragment> T shownPage(Class<T> type) {
        // Returns the first attached fragment of the requested class, or null when none is
        // attached yet. Callers dereference the result directly.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    @Override
    public void eventDeleted(boolean delete) {

    }

    @Override
    public void onHelperFinished(ArrayList<File> list) {

    }


    @Override
    public void DownloadButtonVisibility(Boolean visible) {
        System.out.println("FGxhhshhd ");
    }

    @Override
    public void TotalIyem(int total) {
        System.out.println("FGxhhshhd hjgshfdf  " + total);
    }


    /**
     * super.onBackPressed() is not called. While a download button shows, back only leaves
     * selection mode; otherwise finish() closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (download_button.getVisibility() == (View.VISIBLE) ||
                video_download_button.getVisibility() == (View.VISIBLE)) {
            download_button.setVisibility(View.GONE);
            video_download_button.setVisibility(View.GONE);
            shownPage(StoryImageFragment.class).CheckboxDisable();
            shownPage(StoryVideoFragment.class).VideoCheckboxDisable();

        } else {
            finish();
        }
    }
}
