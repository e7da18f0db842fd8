/*
 * Removes a file's rows from MediaStore's external files table by matching the DATA column against
 * its absolute path. It then queries again and reports whether any matching row is left.
 */
package com.zennolin.vidmaker.statusDownloader.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * MediaStore helpers.
 */
public class Utility {

    /**
     * Deletes the MediaStore rows of the file and returns true when none remains afterwards.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String where = MediaStore.MediaColumns.DATA + " = ?";
        String[] args = {file.getAbsolutePath()};
        try {
            // A failed delete is only logged. The follow-up query decides the result.
            contentResolver.delete(filesUri, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(filesUri, new String[]{MediaStore.MediaColumns.DATA}, where, args, null);
            // A null cursor counts as no remaining row, as does a query that throws below.
            return cursor == null || cursor.getCount() == 0;
        } catch (Exception e) {
            // No media provider means no row.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
