package com.zennolin.vidmaker.statusDownloader.notification;

import com.zennolin.vidmaker.statusDownloader.Activity.StoryShowCaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the new-status notification: the story viewer restricted to the newest
 * "latestFiles" status images.
 */
public class NotificationStoryActivity extends StoryShowCaseActivity {

    @Override
    protected List<File> filter(ArrayList<File> files) {
        List<File> list = super.filter(files);
        if (getIntent().getBooleanExtra("isNotification", false)) {
            int latest = getIntent().getIntExtra("latestFiles", list.size());
            list = list.subList(0, Math.min(latest, list.size()));
        }
        return list;
    }
}
