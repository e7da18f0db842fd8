/*
 * Reads the input path, audio, frame and speed values from the intent, then starts one conversion
 * tool with this activity as its FFMpegCallback. Progress messages go straight into the text view.
 * On success, the output must exist and be non-empty before the complete prompt opens. Any failure
 * shows a toast and closes the screen, and an unknown type number fails at once.
 */
package com.zennolin.vidmaker.custom_prompt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.BaseActivity;
import com.zennolin.vidmaker.callback.FFMpegCallback;
import com.zennolin.vidmaker.tools.MovieFast;
import com.zennolin.vidmaker.tools.MovieMaker;
import com.zennolin.vidmaker.tools.MovieOrgReverse;
import com.zennolin.vidmaker.tools.MovieReverse;
import com.zennolin.vidmaker.tools.MovieReverseOrg;
import com.zennolin.vidmaker.tools.MovieSlow;

import java.io.File;

/**
 * Runs one conversion while showing progress. "type_video" picks the tool: 1 images to video,
 * 2 slow, 3 fast, 4 reverse, 5 reverse then original, 6 original then reverse; the reverse tools
 * take the audio mode in "type_audio". The result opens in the complete prompt.
 */
public class ProgressPromptActivity extends BaseActivity implements FFMpegCallback {

    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_prompt);
        progressText = findViewById(R.id.progress_text);
        ((LinearLayout) findViewById(R.id.adsNative)).addView(getNativeMedium());

        Intent intent = getIntent();
        String path = intent.getStringExtra("extra_progress_prompt");
        String audio = intent.getStringExtra("video_audio_create");
        String frame = intent.getStringExtra("video_frame_value");
        String speed = intent.getStringExtra("video_speed_value");
        // A missing "type_audio" falls back to 501, which is passed unchanged to the reverse
        // tools.
        int audioType = intent.getIntExtra("type_audio", 501);

        // Each builder chain ends in convert(), which starts the work. The slow and fast tools
        // take frame and speed, while the reverse tools take the audio mode and audio.
        switch (intent.getIntExtra("type_video", 0)) {
            case 1:
                MovieMaker.with(this).setImagesFolder(path).setAudio(audio).setCallback(this).convert();
                break;
            case 2:
                MovieSlow.with(this).setVideoUri(path).setSpeed(frame, speed).setCallback(this).convert();
                break;
            case 3:
                MovieFast.with(this).setVideoUri(path).setSpeed(frame, speed).setCallback(this).convert();
                break;
            case 4:
                MovieReverse.with(this).setVideoUri(path).setAudioUri(audioType, audio).setCallback(this).convert();
                break;
            case 5:
                MovieReverseOrg.with(this).setVideoUri(path).setAudioUri(audioType, audio).setCallback(this).convert();
                break;
            case 6:
                MovieOrgReverse.with(this).setVideoUri(path).setAudioUri(audioType, audio).setCallback(this).convert();
                break;
            default:
                onFailure("Unknown video type");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The conversion cannot be stopped halfway, so back waits for it.
        toastMsg("Please wait...");
    }

    @Override
    public void onSuccess(String convertedFile, int mode) {
        File file = new File(convertedFile);
        // A zero-length file also counts as failure, so a tool that reports success without real
        // output still ends in the error path.
        if (file.exists() && file.length() > 0) {
            startCompletePrompt(convertedFile);
            finish();
        } else {
            onFailure("No output for mode " + mode);
        }
    }

    @Override
    public void onFailure(String error) {
        toastMsg("Something went wrong, Try again");
        // Every failure path ends here and closes the screen.
        finish();
    }

    @Override
    public void onProgress(String message) {
        // Each message replaces the previous one, as it was sent.
        progressText.setText(message);
    }

    @Override
    public void onStartv() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNotAvailable(String error) {
        onFailure(error);
    }
}
