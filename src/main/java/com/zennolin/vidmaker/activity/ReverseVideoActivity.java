package com.zennolin.vidmaker.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zennolin.vidmaker.R;

/**
 * The video creator's record and pick screen, opening the trimmer for the reverse editor.
 */
public class ReverseVideoActivity extends VideoCreatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.reverse_video);
        }
    }

    @Override
    public void startTrimActivity(@NonNull String path, boolean isFromReverse) {
        super.startTrimActivity(path, true);
    }
}
