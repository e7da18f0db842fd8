package com.zennolin.vidmaker.statusDownloader.Activity;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.utils.AppUtils;

import java.io.File;

/**
 * The saved status images as a story, newest first, starting at the tapped one.
 */
public class GalleryStoryCaseActivity extends StoryCaseBaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_gallery_story_case;
    }

    @Override
    protected String folder() {
        return AppUtils.WHATSAPP_STATUS_DIR_GALLERY;
    }

    @Override
    protected String selectedName() {
        String path = getIntent().getStringExtra("imageuri");
        return path == null ? null : new File(path).getName();
    }
}
