/*
 * Screen that changes a video's speed: it plays the video named by the incoming extra, lets the
 * user pick a whole step from -3 to 3 on a seek bar or with slow and fast buttons, and turns that
 * step into a frame factor and an audio tempo string. On the create button these are passed to
 * startProgressPromptActivity with video type 3 for faster and 2 for slower. progressValue is the
 * shared state: the seek bar listener writes it, and the buttons and the two mapping methods read
 * it.
 */
package com.zennolin.vidmaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.zennolin.vidmaker.R;
import com.xw.repo.BubbleSeekBar;

public class EditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by the extra extra_edit_video, which may be null when that extra is missing.
     */
    private String path = "";
    private VideoView videoView;
    private ImageView mPlayView;
    private BubbleSeekBar bubbleSeekBar;
    private Button btnCreateVideo;
    /**
     * Last seek bar value, from -3 to 3. The buttons and mappings compare it with exact whole
     * numbers, so a value between steps matches none of them.
     */
    private float progressValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("extra_edit_video");
        }
        init();
        LinearLayout adsbanner = findViewById(R.id.adsbanner);
        // Banner view comes from BaseActivity.getBannerHeader, which may be the footer banner
        // depending on the ad config.
        adsbanner.addView(getBannerHeader());
        showFullAds();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.edit_video));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.videoView);
        mPlayView = findViewById(R.id.icon_video_play);
        bubbleSeekBar = findViewById(R.id.bubbleSeekbar);
        btnCreateVideo = findViewById(R.id.btnCreateVideo);

        // A null path skips loading. A path containing gif in any of the listed spellings still
        // has its URI set, but the prompt's Ok closes the screen.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            if (path.contains("gif") || path.contains("Gif") || path.contains("Gifs")) {
                prompt(this, "Sorry " + "not supported Gifs files",
                        dialog -> finish());
            }
        }

        // Six sections across the range -3 to 3 give one mark per whole step; the starting value 0
        // means no speed change.
        bubbleSeekBar.getConfigBuilder()
                .min(-3)
                .max(3)
                .progress(0)
                .floatType()
                .sectionCount(6)
                .showSectionText()
                .sectionTextPosition(2)
                .autoAdjustSectionMark()
                .build();

        // All three callbacks store the float value, so progressValue follows the bar however it
        // was moved.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                progressValue = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                progressValue = progressFloat;
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                progressValue = progressFloat;
            }
        });

        btnCreateVideo.setOnClickListener(this);
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });

        // Every touch goes to the gesture detector and is consumed, so only a confirmed single tap
        // reaches onClickVideoPlayPause.
        videoView.setOnTouchListener((view, motionEvent) -> {
            gestureDetector.onTouchEvent(motionEvent);
            return true;
        });

        // Starting and then pausing at once leaves the loaded video stopped at its start with the
        // play icon visible.
        videoView.setOnPreparedListener(mediaPlayer -> {
            videoView.start();
            videoView.pause();
            mPlayView.setVisibility(View.VISIBLE);
        });

        // Moves one step slower. At -3, or at any value between steps, nothing happens.
        findViewById(R.id.slowRL).setOnClickListener(view -> {
            if (progressValue == 3) {
                bubbleSeekBar.setProgress(2);
            } else if (progressValue == 2) {
                bubbleSeekBar.setProgress(1);
            } else if (progressValue == 1) {
                bubbleSeekBar.setProgress(0);
            } else if (progressValue == 0) {
                bubbleSeekBar.setProgress(-1);
            } else if (progressValue == -1) {
                bubbleSeekBar.setProgress(-2);
            } else if (progressValue == -2) {
                bubbleSeekBar.setProgress(-3);
            }
        });

        // Moves one step faster. At 3, or at any value between steps, nothing happens.
        findViewById(R.id.fastRL).setOnClickListener(view -> {
            if (progressValue == 0) {
                bubbleSeekBar.setProgress(1);
            } else if (progressValue == 1) {
                bubbleSeekBar.setProgress(2);
            } else if (progressValue == 2) {
                bubbleSeekBar.setProgress(3);
            } else if (progressValue == -3) {
                bubbleSeekBar.setProgress(-2);
            } else if (progressValue == -2) {
                bubbleSeekBar.setProgress(-1);
            } else if (progressValue == -1) {
                bubbleSeekBar.setProgress(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    private void onClickVideoPlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            mPlayView.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            mPlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCreateVideo) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            // The sign of the step picks the type: for example, step 2 sends frame "0.5", speed
            // "atempo=2.0" and type 3, and step -1 sends "2.0", "atempo=0.5" and type 2.
            if (progressValue > 0) {
                btnCreateVideo.setBackground(getResources().getDrawable(R.drawable.btn_progress));
                String frameRate = getFrameRateValue(progressValue);
                String speedValue = getProgressValue(progressValue);
                startProgressPromptActivity(path, frameRate, speedValue, 3);
            } else if (progressValue < 0) {
                btnCreateVideo.setBackground(getResources().getDrawable(R.drawable.btn_progress));
                String frameRate = getFrameRateValue(progressValue);
                String speedValue = getProgressValue(progressValue);
                startProgressPromptActivity(path, frameRate, speedValue, 2);
            } else {
                // Step 0 starts no processing.
                toastMsg("You have not selected slow or fast speed");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen, and the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each frame factor is the reciprocal of the tempo for the same step in getProgressValue: step
     * -3 gives 8.0 against 0.5 × 0.5 × 0.5 = 0.125, and step 1 gives 0.667 against 1.5. Step 0 and
     * values between steps give "0.0".
     */
    private String getFrameRateValue(float progressValue) {
        if (progressValue == -1) {
            return "2.0";
        } else if (progressValue == -2) {
            return "4.0";
        } else if (progressValue == -3) {
            return "8.0";
        } else if (progressValue == 0.0f) {
            return "0.0";
        } else if (progressValue == 1) {
            return "0.667";
        } else if (progressValue == 2) {
            return "0.5";
        } else if (progressValue == 3) {
            return "0.25";
        } else {
            return "0.0";
        }
    }

    /**
     * Returns FFmpeg atempo filter strings. Tempos beyond a single 0.5 to 2.0 step are built by
     * chaining filters, so step 3 chains two 2.0 filters for 4× and step -3 chains three 0.5
     * filters for 0.125×. Step 0 and values between steps give "0.0".
     */
    private String getProgressValue(float progressValue) {
        if (progressValue == -1) {
            return "atempo=0.5";
        } else if (progressValue == -2) {
            return "atempo=0.5,atempo=0.5";
        } else if (progressValue == -3) {
            return "atempo=0.5,atempo=0.5,atempo=0.5";
        } else if (progressValue == 0.0f) {
            return "0.0";
        } else if (progressValue == 1) {
            return "atempo=1.5";
        } else if (progressValue == 2) {
            return "atempo=2.0";
        } else if (progressValue == 3) {
            return "atempo=2.0,atempo=2.0";
        } else {
            return "0.0";
        }
    }
}
