package com.zennolin.vidmaker.statusDownloader.Activity;

import android.os.Bundle;

import com.zennolin.vidmaker.R;

/**
 * Shown after a status was handed to WhatsApp: tells how to finish posting it there.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.st_tutorial_done).setOnClickListener(v -> finish());
    }
}
