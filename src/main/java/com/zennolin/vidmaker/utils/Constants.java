package com.zennolin.vidmaker.utils;

import android.os.Environment;

/**
 * Folders the video maker saves to. Each path ends with a separator.
 */
public class Constants {

    public static final String FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Maker/";

    /** Speed changes and images-to-video results. */
    public static final String VIDEO_FOLDER_PATH = FOLDER_PATH + "Video Editor/";

    /** Reverse results. */
    public static final String REVERSE_VIDEO_FOLDER_PATH = FOLDER_PATH + "Reverse Video/";
}
