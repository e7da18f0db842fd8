/*
 * Previews a video whose path arrives in the launching intent, lets the user pick an audio mode
 * and a video mode, and passes those choices to startReverseMoviePrompt from the base class.
 * Single taps on the video toggle play and pause. The audio and video dialogs write the shared
 * fields audioType, videoType, checkedItemAudio and checkedItemVideo. Picking a custom track opens
 * a system picker whose result fills audioFile. The create button pauses playback and opens a
 * confirmation dialog whose button hands path, audioFile and both modes onward, so whatever the
 * fields hold at that moment is what gets used.
 */
package com.zennolin.vidmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.utils.AppUtils;

import java.io.File;

public class EditReverseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Source video path from the "extra_edit_video" extra; it becomes null if the extra is absent,
     * which is why init checks it before loading.
     */
    private String path = "";
    /**
     * Path of the user-chosen audio track; it stays empty unless a pick through REQUEST_AUDIO
     * succeeds.
     */
    private String audioFile = "";

    /**
     * Row index last chosen in the audio dialog (0 reverse, 1 mute, 2 chosen track), used to
     * pre-check that row when the dialog reopens and to pick its label.
     */
    private int checkedItemAudio = 0;
    private int checkedItemVideo = 0;

    private VideoView videoView;

    // Audio mode: 501 reverse, 502 mute, 503 chosen track
    int audioType = 501;
    // Video mode: 4 reverse only, 6 original then reverse, 5 reverse then original
    int videoType = 4;

    /**
     * Request code that onActivityResult matches to recognise the audio picker's result.
     */
    final int REQUEST_AUDIO = 103;

    private ImageView mPlayView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reverse);
        final Intent intent = getIntent();
        // The intent is read before init because init loads the video from path.
        if (null != intent) {
            path = intent.getStringExtra("extra_edit_video");
        }
        init();
        ((LinearLayout) findViewById(R.id.adsbanner)).addView(getBannerHeader());
        showFullAds();
    }

    private void init() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources()
                .getString(R.string.reverse_video));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.videoView);
        mPlayView = findViewById(R.id.icon_video_play);

        final Button mCreate = findViewById(R.id.btnCreateVideo);
        final ImageView btnTrim = findViewById(R.id.btn_trim);

        if (null != path) {
            System.out.println("Tovan EditActivity.init " + path);
            videoView.setVideoURI(Uri.parse(path));
            // A path containing the substring "gif" or "Gif" is rejected, and the activity
            // finishes once the prompt is dismissed; the "Gifs" test is already covered by "Gif".
            if (path.contains("gif") || path.contains("Gif") || path.contains("Gifs")) {
                prompt(this, "Sorry not supported Gifs files", dialog -> EditReverseActivity.this.finish());
            }
        }

        mCreate.setOnClickListener(this);
        btnTrim.setOnClickListener(this);
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });
        // Returning true consumes every touch, so the only reaction to touches on the video is the
        // single-tap toggle.
        videoView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
        // Once prepared, the video is started and at once paused, so it stays halted with the play
        // icon showing until the user taps.
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            videoView.pause();
            mPlayView.setVisibility(View.VISIBLE);
        });

        findViewById(R.id.rl_audio).setOnClickListener(view -> chooseAudio());
        findViewById(R.id.rl_video).setOnClickListener(view -> chooseVideo());


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the activity leaves the foreground; the play icon is not updated
        // here.
        if ((null != videoView) && videoView.isPlaying()) {
            videoView.pause();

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
    public void onClick(final View view) {

        // Create stops playback before the confirmation dialog so the video does not keep running
        // behind it.
        if (view.getId() == R.id.btnCreateVideo) {

            if ((null != videoView) && videoView.isPlaying()) {
                videoView.pause();
            }
            showDialog();
        } else if (view.getId() == R.id.btn_trim) {
            // Trimming is delegated to the base class with the same source path.
            startTrimActivity(path, true);
        }
    }

    private void showDialog() {
        final Dialog mDialog = showSingleOptionTextDialog(this);
        final TextView title = mDialog.findViewById(R.id.tvDialogHeading);
        final TextView text = mDialog.findViewById(R.id.tvDialogText);
        final TextView mDone = mDialog.findViewById(R.id.tvDialogSubmit);

        title.setText(R.string.app_name);
        text.setText(R.string.dialogMessage);
        mDone.setText(getResources().getString(R.string.okay));

        // Only the dialog's button starts the reverse; cancelling the dialog leaves everything
        // unchanged.
        mDone.setOnClickListener(v -> {
            startProgressPrompt(audioType, videoType, path);
            mDialog.dismiss();
        });

        mDialog.show();

    }

    private Dialog showSingleOptionTextDialog(final Context mContext) {
        final Dialog mDialog = new Dialog(mContext);
        if (null != mDialog.getWindow()) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The layout is set only when the dialog has a window, and showDialog relies on it
            // because it looks up tvDialogHeading, tvDialogText and tvDialogSubmit inside the
            // dialog.
            mDialog.setContentView(R.layout.dialog_singleoption_text);
            mDialog.setCancelable(true);
        }

        return mDialog;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void startProgressPrompt(final int audioType, final int videoType, final String video) {
        // The arguments are reordered here: the base method takes the video, the audio file, then
        // videoType before audioType.
        startReverseMoviePrompt(video, audioFile, videoType, audioType);
    }

    private void selectAudio() {
        final Intent intent = new Intent();
        // Only the "audio/mpeg" type is requested from the system picker.
        intent.setType("audio/mpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_AUDIO);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 201:
                // For request 201, RESULT_OK is passed back to this activity's caller only when
                // the result carries no intent.
                if (resultCode == Activity.RESULT_OK && intent == null) {
                    setResult(RESULT_OK);
                }
                break;
            case REQUEST_AUDIO:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri uri = intent.getData();
                    System.out.println("ImagePreviewActivity.onActivityResult " + intent.getData()
                            + " " + intent.getData().getPath());
                    try {
                        // The content Uri is resolved to a file path through AppUtils; if that
                        // throws, the Uri's own path is used instead, so audioFile may be a
                        // non-file path.
                        audioFile = new AppUtils().getPath(this, uri);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        audioFile = intent.getData().getPath();
                    }

                    toastMsg("Sound Added Successfully");
                    ((TextView) findViewById(R.id.choose_audio)).setText(new File(audioFile).getName());
                } else {
                    // A cancelled pick undoes the custom-track choice made in chooseAudio,
                    // returning to reverse audio (501, row 0) and its label.
                    checkedItemAudio = 0;
                    audioType = 501;
                    ((TextView) findViewById(R.id.choose_audio)).setText(getResources().getString(R.string.reverse_audio));
                }
                break;
        }
    }

    private void chooseAudio() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Choose Audio Type");
        final String[] items = {getResources().getString(R.string.reverse_audio), getResources().getString(R.string.mute_audio), getResources().getString(R.string.music_name)};
        // A choice takes effect as soon as its row is tapped; "Okay" only updates the label and
        // "Not Now" does not restore the earlier mode.
        builder.setSingleChoiceItems(items, checkedItemAudio, (dialog, which) -> {
            switch (which) {
                case 0:
                    checkedItemAudio = 0;
                    audioType = 501;
                    break;
                case 1:
                    checkedItemAudio = 1;
                    audioType = 502;
                    break;
                case 2:
                    // Choosing a track dismisses the dialog and opens the picker, so "Okay" is
                    // never reached for row 2 and the label is set from the picker's result.
                    checkedItemAudio = 2;
                    audioType = 503;
                    selectAudio();
                    dialog.dismiss();
                default:
                    break;
            }

        });

        builder.setPositiveButton("Okay", (dialog, which) -> {
            // Row 2 is skipped because its label is the chosen file's name, set in
            // onActivityResult.
            if (checkedItemAudio != 2) {
                ((TextView) findViewById(R.id.choose_audio)).setText(items[checkedItemAudio]);
            }
        });
        builder.setNegativeButton("Not Now", null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void chooseVideo() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Choose Video Type");
        final String[] items = {getResources().getString(R.string.reverse), getResources().getString(R.string.org_rev), getResources().getString(R.string.rev_org)};
        // Rows map to videoType as 0 to 4, 1 to 6 and 2 to 5, so the middle row (original then
        // reverse) uses 6.
        builder.setSingleChoiceItems(items, checkedItemVideo, (dialog, which) -> {
            switch (which) {
                case 0:
                    checkedItemVideo = 0;
                    videoType = 4;
                    break;
                case 1:
                    checkedItemVideo = 1;
                    videoType = 6;
                    break;
                case 2:
                    checkedItemVideo = 2;
                    videoType = 5;
                default:
                    break;
            }


        });

        // The label is taken from items by checkedItemVideo, which the row listener has already
        // updated.
        builder.setPositiveButton("Okay", (dialog, which) -> ((TextView) findViewById(R.id.choose_video)).setText(items[checkedItemVideo]));
        builder.setNegativeButton("Not Now", null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base-class cleanup runs after the platform's own onDestroy.
        onAHandlerDestroy();
    }
}
