/*
 * Plays a video file, with play and pause toggled by tapping it, and offers share, rename and
 * delete. Rename and delete open a prompt through CustomPromptUtil. The prompt's answer comes back
 * as a local broadcast, and the receiver matches it against the same event keys the buttons sent.
 * The path field is shared by the buttons and the receiver, so after a rename every later action
 * uses the new file. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.zennolin.vidmaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.CustomPromptUtil;
import com.zennolin.vidmaker.utils.AppUtils;

import java.io.File;

/**
 * Plays the video in "extra_preview_video" and shares, renames or deletes it. Rename and delete
 * are confirmed in CustomPromptActivity, whose answer comes back as the "custom-event-name"
 * broadcast.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Absolute file path taken from the intent; it is replaced after a successful rename.
     */
    private String path;
    private Toolbar toolbar;
    private VideoView videoView;
    private ImageView mPlayView;

    /**
     * Both branches act only when the file operation itself succeeds; a failed rename or delete
     * shows nothing.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getStringExtra("listenerEvent");
            File file = new File(path);
            // A broadcast whose event matches neither key is ignored.
            if (CustomPromptUtil.Preview_Rename.equals(event)) {
                String name = intent.getStringExtra("rename_file");
                if (name != null && name.length() > 0) {
                    // The new name is placed in the same folder as the old file.
                    File renamed = new File(file.getParent(), name);
                    if (file.renameTo(renamed)) {
                        // refreshGallery is called for both the vanished path and the new one.
                        AppUtils.refreshGallery(context, file);
                        AppUtils.refreshGallery(context, renamed);
                        path = renamed.getAbsolutePath();
                        toolbar.setTitle(renamed.getName());
                        // The player is pointed at the new path, because the old file no longer
                        // exists.
                        videoView.setVideoURI(Uri.parse(path));
                        toastMsg("Renamed Successfully");
                    }
                }
            } else if (CustomPromptUtil.Preview_Delete.equals(event)) {
                if (file.delete()) {
                    AppUtils.refreshGallery(context, file);
                    toastMsg("Deleted Successfully");
                    // Once the file is gone there is nothing left to play, so the screen closes.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        path = getIntent().getStringExtra("extra_preview_video");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(new File(path).getName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.videoView);
        mPlayView = findViewById(R.id.icon_video_play);
        videoView.setVideoURI(Uri.parse(path));
        // The play icon appears when the video is ready and again at its end; it is hidden only
        // while the video plays.
        videoView.setOnPreparedListener(mp -> mPlayView.setVisibility(View.VISIBLE));
        videoView.setOnCompletionListener(mp -> mPlayView.setVisibility(View.VISIBLE));
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                mPlayView.setVisibility(View.VISIBLE);
            } else {
                videoView.start();
                mPlayView.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(v -> AppUtils.share(this, new File(path)));
        findViewById(R.id.btn_rename).setOnClickListener(v -> {
            String name = new File(path).getName();
            // The name splits at the last dot, so only the final extension is separate:
            // "clip.v2.mp4" gives "clip.v2" and ".mp4". With no dot, or a dot at index 0, the
            // whole name is kept.
            int dot = name.lastIndexOf('.');
            CustomPromptUtil.openCustomPrompt(this, dot > 0 ? name.substring(0, dot) : name,
                    dot > 0 ? name.substring(dot) : "", "Save", CustomPromptUtil.Preview_Rename);
        });
        findViewById(R.id.btn_delete).setOnClickListener(v -> CustomPromptUtil.openCustomPrompt(this,
                "Delete Video", "Are you sure want to delete?", "Yes", CustomPromptUtil.Preview_Delete));

        ((LinearLayout) findViewById(R.id.bannerAds)).addView(getBannerHeader());
        // Registered here and removed only in onDestroy, so answers still arrive while the prompt
        // covers this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the screen is left keeps the icon in step with the player.
        if (videoView.isPlaying()) {
            videoView.pause();
            mPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
