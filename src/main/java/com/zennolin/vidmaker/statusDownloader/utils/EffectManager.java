/*
 * Builds MediaData lists from two sources: a MediaStore query for images whose bucket display name
 * equals the given bucket, and a direct listing of one folder filtered to .mp4 names. Both come
 * back newest first and carry each item's date as epoch milliseconds in text. Either returns an
 * empty list when its source cannot be read.
 */
package com.zennolin.vidmaker.statusDownloader.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Finds saved media: the MediaStore images of one bucket and the .mp4 files of one folder, both
 * newest first.
 */
public class EffectManager {

    public static List<MediaData> getAllGalleryImages(Context context, String bucket) {
        List<MediaData> list = new ArrayList<>();
        // This column order fixes the indexes read below: 0 is the path, 1 the modification time
        // and 2 the time taken.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucket},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor means the query could not run, and the caller gets an empty list instead
        // of an exception.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // date_modified is in seconds; date_taken is already in milliseconds.
                long modified = cursor.getLong(1) * 1000;
                // A stored date_modified of 120 becomes 120000 ms. When it is zero, the date_taken
                // value is used unchanged.
                long date = modified > 0 ? modified : cursor.getLong(2);
                list.add(new MediaData(cursor.getString(0), String.valueOf(date)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static List<MediaData> getVideoFromFolder(Context context, String folder) {
        List<MediaData> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // listFiles returns null for a missing path or one that is not a directory, which gives an
        // empty list here.
        if (files == null) {
            return list;
        }
        // Sorting before filtering keeps the .mp4 files newest first. Files with equal times keep
        // their listing order, because Arrays.sort on objects is stable.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // The suffix check is case-sensitive, so a name ending in ".MP4" is not included.
            if (file.getName().endsWith(".mp4")) {
                list.add(new MediaData(file.getAbsolutePath(), String.valueOf(file.lastModified())));
            }
        }
        return list;
    }
}
