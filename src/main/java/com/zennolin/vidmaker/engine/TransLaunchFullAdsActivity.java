package com.zennolin.vidmaker.engine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import engine.app.adshandler.AHandler;

/**
 * Started by the exit prompt with "full_ads_type"; shows the full ad and closes.
 */
public class TransLaunchFullAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHandler.getInstance().showFullAds(this, false);
        finish();
    }
}
