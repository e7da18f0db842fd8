package com.zennolin.vidmaker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import life.knowledge4.videotrimmer.utils.FileUtils;

/**
 * File, share and thumbnail helpers of the video maker.
 */
public class AppUtils {

    /**
     * A new .mp4 path in VIDEO_FOLDER_PATH that does not exist yet; the folder is created.
     */
    public static String saveVideoFile(String name) {
        return newVideoPath(Constants.VIDEO_FOLDER_PATH, name);
    }

    /**
     * A new .mp4 path in REVERSE_VIDEO_FOLDER_PATH that does not exist yet, since the reverse
     * tools run ffmpeg without -y.
     */
    public static String saveVideoFile() {
        return newVideoPath(Constants.REVERSE_VIDEO_FOLDER_PATH, "video_reverse");
    }

    /**
     * The file for a compressed copy, kept out of VIDEO_FOLDER_PATH so it is not listed as a
     * creation.
     */
    public static File saveVideoFileCompress() {
        File dir = new File(Constants.FOLDER_PATH + "Compressed");
        dir.mkdirs();
        return new File(newVideoPath(dir.getAbsolutePath(), "compress"));
    }

    private static String newVideoPath(String folder, String name) {
        File dir = new File(folder);
        dir.mkdirs();
        long stamp = System.currentTimeMillis();
        File file = new File(dir, name + "_" + stamp + ".mp4");
        while (file.exists()) {
            file = new File(dir, name + "_" + (++stamp) + ".mp4");
        }
        return file.getAbsolutePath();
    }

    /**
     * The arrays joined in order.
     */
    public static String[] combine(String[]... arrays) {
        List<String> all = new ArrayList<>();
        for (String[] array : arrays) {
            for (String s : array) {
                all.add(s);
            }
        }
        return all.toArray(new String[0]);
    }

    public static void refreshGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static String getDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(time));
    }

    /**
     * A size as "1.5 MB", "900 KB" or "12 B".
     */
    public static String formatSize(long size) {
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
        } else if (size >= 1024) {
            return (size / 1024) + " KB";
        }
        return size + " B";
    }

    /**
     * Shows a frame of the video at path; crop fills the view, otherwise the frame fits inside it.
     */
    public static void loadImage(Context context, String path, ImageView view, boolean crop) {
        RequestBuilder<Drawable> request = Glide.with(context).load(Uri.fromFile(new File(path)));
        (crop ? request.centerCrop() : request.fitCenter()).into(view);
    }

    private static Uri uriOf(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    public static void share(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Video"));
    }

    public static void MultiShare(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(uriOf(activity, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Videos"));
    }

    public static void shareVideoWhatsApp(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The public Download folder, created when missing.
     */
    public static String downloadFile(Activity activity) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Copies the file at src into dstDir under its own name; a folder is copied with its
     * contents.
     */
    public static void copyFileOrDirectory(String src, String dstDir) {
        File source = new File(src);
        File target = new File(dstDir, source.getName());
        if (source.isDirectory()) {
            target.mkdirs();
            String[] children = source.list();
            if (children != null) {
                for (String child : children) {
                    copyFileOrDirectory(new File(source, child).getPath(), target.getPath());
                }
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file path behind a picked uri, or null when it cannot be resolved.
     */
    public String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
