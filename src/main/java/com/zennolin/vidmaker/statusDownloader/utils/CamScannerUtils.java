/*
 * Date and media helpers. Epoch-millisecond strings are compared by calendar day and turned into
 * display labels, files are removed through the MediaStore content provider, and image paths are
 * offered to other apps through a share chooser. convertDate relies on isSameDay to choose between
 * "Today" and a day-month-year label. All methods are static and keep no state.
 */
package com.zennolin.vidmaker.statusDownloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CamScannerUtils {
    /**
     * Both arguments must be decimal epoch-millisecond strings; parseLong throws
     * NumberFormatException otherwise.
     */
    public static boolean isSameDay(String date1 , String date2){
        Date date = new Date(Long.parseLong(date1));
        Date otherDate = new Date(Long.parseLong(date2));
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm");

        String dateFormatted = format.format(date);
        String date2Formatted = format.format(otherDate);

        // The comparison uses the default time zone. Two instants count as the same day when both
        // year and day-of-year match, so 23:59 and 00:01 of the next day differ.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date);
        cal2.setTime(otherDate);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's absolute path and relies on the
     * provider to remove the file with its row. The result reflects whether the file is gone from
     * disk, not how many rows were deleted.
     */
    public static boolean delete(Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[] {
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        // A second delete is attempted only while the file is still present.
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }

    /**
     * Takes an epoch-millisecond string and returns "Today" or a label such as "09 Nov " followed
     * by the year.
     */
    public static String  convertDate(String date){
        String convertedDate="";
        if(isSameDay(Long.toString(System.currentTimeMillis()) , date)){
            convertedDate="Today";
        }else{
            convertedDate = DateFormat.format("dd/MM/yyyy", Long.parseLong(date)).toString();
        }
        // After the first branch both sides are the same interned "Today" literal, so only a
        // formatted date goes on to be reformatted.
        if(convertedDate!="Today"){
            String[] dates = convertedDate.split("/");
            convertedDate="";
            // The parts of "dd/MM/yyyy" are day, month and year. Index 1 is swapped for a month
            // name padded with spaces, and the other two are appended unchanged. A month string
            // outside 01 to 12 passes through as is.
            for(int i=0; i<dates.length; i++){
                if(i==1){
                    String month = dates[i];
                    if(month.equals("01")){
                        month = "Jan";
                    }else if(month.equals("02")){
                        month = "Feb";
                    }else if(month.equals("03")){
                        month = "March";
                    }else if(month.equals("04")){
                        month = "April";
                    }else if(month.equals("05")){
                        month = "May";
                    }else if(month.equals("06")){
                        month = "June";
                    }else if(month.equals("07")){
                        month = "July";
                    }else if(month.equals("08")){
                        month = "Aug";
                    }else if(month.equals("09")){
                        month = "Sept";
                    }else if(month.equals("10")){
                        month = "Oct";
                    }else if(month.equals("11")){
                        month = "Nov";
                    }else if(month.equals("12")){
                        month = "Dec";
                    }
                    convertedDate+=" "+month+" ";
                }else{
                    convertedDate+=dates[i];
                }
            }
        }

        return convertedDate;
    }

    /**
     * Uses a 24-hour clock in the default time zone, with no "Today" substitution.
     */
    public static String  convertDateWithTime(String date){
        return  DateFormat.format("dd/MM/yyyy HH:mm", Long.parseLong(date)).toString();
    }
    /**
     * Each path becomes a file URI in the EXTRA_STREAM list, and every item is labelled image/jpeg
     * whatever its real type. Nothing is sent until the user picks a target in the chooser.
     */
    public static void share(Context context, String subject, String body, List<String> imagePath) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> files = new ArrayList<>();

        for(String path : imagePath) {
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        context.startActivity(Intent.createChooser(sharingIntent, "Send mail..."));
    }

    /**
     * The single file still goes as a one-element list under ACTION_SEND_MULTIPLE, so receivers
     * read EXTRA_STREAM as a list here just as they do with share.
     */
    public static void shareSingleFile(Context context, String subject, String body, String file) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> files = new ArrayList<>();

        files.add(Uri.fromFile(new File(file)));
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        context.startActivity(Intent.createChooser(sharingIntent, "Send mail..."));
    }
}
