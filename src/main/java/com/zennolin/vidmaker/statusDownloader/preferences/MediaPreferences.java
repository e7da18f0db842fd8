/*
 * Wraps one private SharedPreferences file with typed getters and setters for the status saver's
 * counters and flags. Every setter writes with apply(), so a later getter sees the value at once
 * while the disk write happens in the background. Getters fall back to fixed defaults when a key
 * was never written: zero for the counts and the interval position, true for the notification
 * switch, and null for the media path.
 */
package com.zennolin.vidmaker.statusDownloader.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The status saver's settings and counters, kept in SharedPreferences.
 */
public class MediaPreferences {
    /**
     * Renaming this file name or any key below leaves values already stored under the old name
     * unread, so readers get the defaults.
     */
    private static final String PREF_NAME = "status_media_prefs";
    private static final String GALLERY_COUNT = "gallery_count";
    private static final String DOWNLOADED = "downloaded";
    private static final String NEW_STORY_IMAGE = "new_story_image";
    private static final String GALLERY_IMAGE_COUNT_BOOL = "gallery_image_count_bool";
    private static final String NEW_STORY_VIDEO = "new_story_video";
    private static final String GALLERY_VIDEO_COUNT_BOOL = "gallery_video_count_bool";
    private static final String SELECTED_RADIO_POSITION = "selected_radio_position";
    private static final String SETTING_IMAGE = "setting_image";
    private static final String MEDIA_PATH = "media_path";

    private final SharedPreferences preferences;

    public MediaPreferences(Context context) {
        // Every instance opens the same named file, so a value written through one instance is
        // read through another. MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getgallerycount() {
        return preferences.getInt(GALLERY_COUNT, 0);
    }

    public void setgallerycount(int count) {
        preferences.edit().putInt(GALLERY_COUNT, count).apply();
    }

    public void setdownloadedboolean(boolean downloaded) {
        preferences.edit().putBoolean(DOWNLOADED, downloaded).apply();
    }

    public int getnewstoryimage() {
        return preferences.getInt(NEW_STORY_IMAGE, 0);
    }

    public void setnewstoryimage(int count) {
        preferences.edit().putInt(NEW_STORY_IMAGE, count).apply();
    }

    public void setgalleryimagecountbool(boolean same) {
        preferences.edit().putBoolean(GALLERY_IMAGE_COUNT_BOOL, same).apply();
    }

    public int getnewstoryvideo() {
        return preferences.getInt(NEW_STORY_VIDEO, 0);
    }

    public void setnewstoryvideo(int count) {
        preferences.edit().putInt(NEW_STORY_VIDEO, count).apply();
    }

    public void setgalleryvideocountbool(boolean same) {
        preferences.edit().putBoolean(GALLERY_VIDEO_COUNT_BOOL, same).apply();
    }

    /**
     * The notification interval: 0 = 3 hours (default), 1 = 6, 2 = 12, 3 = 24.
     */
    public int getSelectedRadionPosition() {
        return preferences.getInt(SELECTED_RADIO_POSITION, 0);
    }

    /**
     * Whether new-status notifications are shown; on by default.
     */
    public boolean getSettingImage() {
        return preferences.getBoolean(SETTING_IMAGE, true);
    }

    public String getMediaPath() {
        // Null until a path has been stored, so callers must handle that case.
        return preferences.getString(MEDIA_PATH, null);
    }
}
