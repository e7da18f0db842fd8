// Stand-in for the FileUtils of the knowledge4 video trimmer library: resolves a URI to a file
// path.
package life.knowledge4.videotrimmer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Returns the file path of a file: URI, or of a content: URI through its _data column; null
     * when it cannot be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
