package com.zennolin.vidmaker.statusDownloader.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.fragment.SavedImageStory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Saving, sharing and deleting of status files, and the dialogs around them.
 */
public class HelperClass {
    private static HelperClass instance;
    private ProgressDialog progressDialog;

    private HelperClass() {
    }

    public static HelperClass getInstance() {
        if (instance == null) {
            instance = new HelperClass();
        }
        return instance;
    }

    /**
     * The folder the saved statuses go to, created when missing.
     */
    public String savedPath(Context context) {
        File dir = new File(AppUtils.WHATSAPP_STATUS_DIR_GALLERY);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Copies the file src into dstDir under its own name. Returns false when that file is already
     * there and overwrite is false, or when the copy fails; true when it was copied.
     */
    public boolean copyFileOrDirectory(Context context, String src, String dstDir, boolean overwrite) {
        File source = new File(src);
        File dest = new File(dstDir, source.getName());
        if (dest.exists() && !overwrite) {
            return false;
        }
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, null, null);
        return true;
    }

    /**
     * Copies an image into the saved folder; the saved page reloads when it is shown next.
     */
    public void saveImage(Context context, String path) {
        if (copyFileOrDirectory(context, path, savedPath(context), false)) {
            SavedImageStory.isDownloaded = true;
        }
    }

    public void createDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Status saved")
                .setMessage("Saved to " + savedPath(context))
                .setPositiveButton("OK", null)
                .show();
    }

    public void showProgressDialog(Context context) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "Please wait...");
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * Shares the files in one chooser; a progress dialog shown before the share is closed first.
     */
    public void share(AppCompatActivity activity, List<String> paths) {
        hideProgressDialog();
        String appName = activity.getString(R.string.app_name);
        CamScannerUtils.share(activity, appName, "Shared with " + appName, paths);
    }

    /**
     * Removes the file's MediaStore row, then the file itself if it is still there.
     */
    public void deleteImage(Context context, String path) {
        File file = new File(path);
        try {
            CamScannerUtils.delete(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
