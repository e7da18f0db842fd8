/*
 * Static helpers around the status image directory, plus a network check, date parsing and an
 * analytics event. getNotification reads the radio position from MediaPreferences and keeps the
 * .jpg files modified within the matching 3, 6, 12 or 24 hours. When any remain, it asks
 * lastFileModified for the newest image and passes it to NotificationValue along with the count.
 * No state is kept between calls; each scan lists the directory afresh, and the path constants are
 * built once at class load from the external storage root.
 */
package com.zennolin.vidmaker.statusDownloader.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.utils.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {
    public static final long View_3 = 3000;
    public static final long View_5 = 5000;
    public static final long View_10 = 10000;
    public static final String WHATSAPP_STATUS_DIR = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    public static final String WHATSAPP_STATUS_DIR_GALLERY = Constants.FOLDER_PATH +
            "WhatsApp story";
    public static final String NO_CROP_DP = Environment.getExternalStorageDirectory().toString() + "/SnakeVideo Status Downloader/NoCrop For DP";
    public static final String FILTTER_ALL = "all";

    /**
     * False when there is no active network at all, as well as when one exists but is not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Parses day, abbreviated month and four-digit year in the default locale and returns epoch
     * milliseconds. Any parse failure returns 0, the same value as the epoch itself.
     */
    public static long getCurrentDate(String date) {
        long millisecond = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            Date mDate = sdf.parse(date);
            millisecond = mDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millisecond;
    }


    /**
     * True only when the file's last-modified time is strictly after the moment 24 hours before
     * now. A missing file reports lastModified 0, so it is false.
     */
    public static boolean is24Hour(File file) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, -24);
        Date oneDayBack = calendar.getTime();
        if (new Date(file.lastModified()).after(oneDayBack)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Lists the status directory and collects .jpg or .JPG files from the last 24 hours, skipping
     * any already in the list. It then returns the one with the largest lastModified.
     */
    public static File lastFileModified(String dir) {
        File statusDir = new File(WHATSAPP_STATUS_DIR);
        File[] files = statusDir.listFiles();
        ArrayList<File> arrayList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (AppUtils.is24Hour(file)) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG")) {
                        if (!arrayList.contains(file)) {
                            arrayList.add(file);
                        }
                    }
                }
            }
            System.out.println("my in file size112a " + arrayList.size());
        }

        // Starting below any real timestamp lets the first candidate win. Because the comparison
        // is strict, a tie keeps the file seen first.
        long lastModifiedTime = Long.MIN_VALUE;
        File chosenFile = null;
        for (File file : arrayList) {
            if (file.lastModified() > lastModifiedTime) {
                chosenFile = file;
                lastModifiedTime = file.lastModified();
                System.out.println("my in file size112b " + lastModifiedTime);
            }
        }
        System.out.println("my in file size112c " + chosenFile.length());
        return chosenFile;
    }

    /**
     * Builds a notification from the status directory. The file count comes from the user's chosen
     * time window, while the preview image comes from lastFileModified's separate 24-hour scan.
     */
    public static void getNotification(Context mContext) {
        MediaPreferences mediaPreferences = new MediaPreferences(mContext);
        ArrayList<File> filteredList = new ArrayList<>();
        File statusDir = new File(WHATSAPP_STATUS_DIR);
        File[] files = statusDir.listFiles();

        if (files != null) {
            System.out.println("1100 logs check service 1");

        }
        // listFiles gives null when the path is not a directory or cannot be read, so nothing is
        // counted or shown.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.exists()) {
                // The test is case-sensitive here, unlike lastFileModified, which also accepts
                // .JPG.
                if (file.getAbsolutePath().endsWith(".jpg")) {
                    // The window is counted back from the current time on each file. For example,
                    // with position 1 at 18:00, only files modified after 12:00 are kept.
                    // Positions other than 0 to 3 keep nothing, which means no notification.
                    if (mediaPreferences.getSelectedRadionPosition() == 0) {

                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.HOUR, -3);
                        if (new Date(file.lastModified()).after(now.getTime())) {
                            filteredList.add(file);
                        }

                    } else if (mediaPreferences.getSelectedRadionPosition() == 1) {
                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.HOUR, -6);
                        if (new Date(file.lastModified()).after(now.getTime())) {
                            filteredList.add(file);
                        }

                    } else if (mediaPreferences.getSelectedRadionPosition() == 2) {
                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.HOUR, -12);
                        if (new Date(file.lastModified()).after(now.getTime())) {
                            filteredList.add(file);
                        }

                    } else if (mediaPreferences.getSelectedRadionPosition() == 3) {
                        Calendar now = Calendar.getInstance();
                        now.add(Calendar.HOUR, -24);
                        if (new Date(file.lastModified()).after(now.getTime())) {
                            filteredList.add(file);
                        }

                    }

                }
            }
        }


            // Nothing is shown unless at least one file passed the window, and then only if the
            // image setting is on.
            if (filteredList.size()>0){
                System.out.println("1100 logs check service 1 final size "+filteredList.size());
                File latestFile = AppUtils.lastFileModified(WHATSAPP_STATUS_DIR);
                if (mediaPreferences.getSettingImage()){

                    NotificationValue.show_new_Notification(mContext, BitmapFactory.decodeFile(latestFile.getAbsolutePath()),
                            latestFile.getPath(),filteredList.size());
                }
            }


        }

    /**
     * The same string serves as the event name and as both key and value of its single parameter.
     */
    public static void onClickButtonFirebaseAnalytics(Context mContext,String type){
        Bundle params = new Bundle();
        params.putString(type, type);
        FirebaseAnalytics.getInstance(mContext).logEvent(type, params);
    }


}
