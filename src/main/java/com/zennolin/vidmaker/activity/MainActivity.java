/*
 * Launcher screen that wires four buttons and four menu entries to start methods inherited from
 * BaseActivity. On creation it adds the banner, calls getPermission and then callOnAppLaunch. The
 * back key is handed to the exit prompt, and teardown is handed to the ad engine.
 */
package com.zennolin.vidmaker.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolin.vidmaker.R;

/**
 * Launcher dashboard. Its four buttons open the features through BaseActivity's start methods,
 * and its menu and back key go to the engine's helpers.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((LinearLayout) findViewById(R.id.bannerAds)).addView(getBannerHeader());
        findViewById(R.id.btn_video_editor).setOnClickListener(this);
        findViewById(R.id.btn_reverse_video).setOnClickListener(this);
        findViewById(R.id.btn_status_saver).setOnClickListener(this);
        findViewById(R.id.btn_video_player).setOnClickListener(this);
        getPermission();
        callOnAppLaunch();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_video_editor:
                startVideoEditor();
                break;
            case R.id.btn_reverse_video:
                startReverseVideo();
                break;
            case R.id.btn_status_saver:
                startWA_Status();
                break;
            case R.id.btn_video_player:
                startVideoPlayer();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to consume the event; all other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_more_apps:
                moreApps();
                return true;
            case R.id.action_share_app:
                shareApps();
                return true;
            case R.id.action_feedback:
                sendFeedback();
                return true;
            case R.id.action_about:
                showAboutUs();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; the exit prompt decides.
        showExitPrompt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the ad engine clean up once the dashboard itself is destroyed.
        onAHandlerDestroy();
    }
}
