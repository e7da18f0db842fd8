/*
 * Points the shared story viewer base at the status images: it supplies this screen's layout, the
 * status folder to read, and a selected file name. The name is the last path segment of the
 * "imageuri_new" intent extra.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;

/**
 * The status images as a story, in the order the status image page lists them.
 */
public class StoryShowCaseActivity extends StoryCaseBaseActivity {
    @BindView(R.id.adsView)
    RelativeLayout adsView;
    @BindView(R.id.relative_ads_background)
    LinearLayout relative_ads_background;

    @Override
    protected int layoutId() {
        return R.layout.activity_story_show_case;
    }

    @Override
    protected String folder() {
        return AppUtils.WHATSAPP_STATUS_DIR;
    }

    @Override
    protected String selectedName() {
        String uri = getIntent().getStringExtra("imageuri_new");
        // With no extra the result is null. A uri ending in /Statuses/a.jpg gives "a.jpg".
        return uri == null ? null : Uri.parse(uri).getLastPathSegment();
    }
}
