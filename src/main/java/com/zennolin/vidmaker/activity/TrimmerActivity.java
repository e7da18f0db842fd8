/*
 * Lets the user pick a start and an end second on a range slider spanning the video's length. That
 * span is re-encoded into a new cache file by an ffmpeg command run through CainCommandEditor.
 * When the command exits with code 0 and the file exists, the callback dismisses the dialog, opens
 * the reverse or the speed editor according to the flag, and closes this screen. The editor and
 * dialog are kept in fields so onDestroy can stop a running command and dismiss the dialog.
 */
package com.zennolin.vidmaker.activity;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.cgfay.media.CainCommandEditor;
import com.google.android.material.slider.RangeSlider;
import com.zennolin.vidmaker.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Cuts the chosen range of the video in "extra_trim_video" with ffmpeg, then opens the reverse
 * editor when "extra_from_reverse" is true, else the speed editor.
 */
public class TrimmerActivity extends BaseActivity {

    private String path;
    /**
     * Read from "extra_from_reverse" with a default of false. It only chooses which editor opens
     * after a trim.
     */
    private boolean isFromReverse;
    private VideoView videoView;
    private ImageView mPlayView;
    private RangeSlider rangeSlider;
    private TextView txtStart;
    private TextView txtEnd;
    /**
     * Non-null only while a command runs; the callback clears it.
     */
    private CainCommandEditor editor;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        path = getIntent().getStringExtra("extra_trim_video");
        isFromReverse = getIntent().getBooleanExtra("extra_from_reverse", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.vm_trim_video);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.videoView);
        mPlayView = findViewById(R.id.icon_video_play);
        rangeSlider = findViewById(R.id.rangeSlider);
        txtStart = findViewById(R.id.txt_start);
        txtEnd = findViewById(R.id.txt_end);
        ((LinearLayout) findViewById(R.id.bannerAds)).addView(getBannerHeader());

        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnPreparedListener(mp -> mPlayView.setVisibility(View.VISIBLE));
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                mPlayView.setVisibility(View.VISIBLE);
            } else {
                videoView.start();
                mPlayView.setVisibility(View.GONE);
            }
        });

        // Slider range in seconds, never under 1. A duration of 12345 ms gives 12.345, while an
        // unreadable duration (0) or one under a second becomes 0..1, so the slider still has a
        // valid span.
        float duration = Math.max(1f, getDurationMs() / 1000f);
        rangeSlider.setValueFrom(0f);
        rangeSlider.setValueTo(duration);
        // Both thumbs start at the ends, so an untouched trim keeps the whole video.
        rangeSlider.setValues(0f, duration);
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> showRange());
        showRange();

        findViewById(R.id.btnTrim).setOnClickListener(v -> trim());
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. A missing key makes parseLong
     * throw, and that, like any other failure, gives 0.
     */
    private long getDurationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // Errors from release are swallowed, so they cannot replace the value being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void showRange() {
        List<Float> values = rangeSlider.getValues();
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        txtStart.setText(String.format(Locale.US, "%.1f s", values.get(0)));
        txtEnd.setText(String.format(Locale.US, "%.1f s", values.get(1)));
    }

    private void trim() {
        if (videoView.isPlaying()) {
            videoView.pause();
            mPlayView.setVisibility(View.VISIBLE);
        }
        List<Float> values = rangeSlider.getValues();
        float start = values.get(0);
        // Length in seconds. It is zero when both thumbs sit on the same value.
        float length = values.get(1) - start;
        if (length <= 0) {
            toastMsg("Please choose a longer range");
            return;
        }
        // A timestamped name makes each trim its own file in the cache.
        File out = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".mp4");
        // Placing -ss before -i seeks the input, and -t caps the output length. Start 2.5 and end
        // 7.25 give "-ss 2.500 -t 4.750". Video is re-encoded to H.264 yuv420p and audio to AAC,
        // and -y overwrites any existing output.
        String[] command = {"ffmpeg", "-y", "-ss", String.format(Locale.US, "%.3f", start),
                "-i", path, "-t", String.format(Locale.US, "%.3f", length),
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac",
                out.getAbsolutePath()};

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Trimming...");
        // Not cancelable, so the dialog stays up until the callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        editor = new CainCommandEditor();
        editor.execCommand(command, exitCode -> {
            // editor is cleared first, so onDestroy will not release a command that has already
            // finished.
            editor = null;
            progressDialog.dismiss();
            if (exitCode == 0 && out.exists()) {
                if (isFromReverse) {
                    startEditReverseActivity(out.getAbsolutePath());
                } else {
                    startEditActivity(out.getAbsolutePath());
                }
                // The screen closes only on success; after a failure it stays open for another
                // try.
                finish();
            } else {
                toastMsg("Something went wrong, Try again");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        if (editor != null) {
            // Stops the trim still running; release stops every running command.
            editor.release();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
