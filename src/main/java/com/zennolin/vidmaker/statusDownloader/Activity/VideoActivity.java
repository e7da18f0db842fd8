/*
 * Shows one status video in a player and offers share, post-as-story, save and delete actions on
 * it. onCreate reads the video uri, its file path, a gallery flag and a timestamp from the
 * launching intent, wires the buttons, and uses the flag to choose whether save or delete is
 * visible. Sharing copies the file into a temp folder through copyFileOrDirectory and copyFile,
 * which record each destination in ShareVideoArraylist while shareboolean is set; onResume clears
 * that flag and onDestroy removes the temp folder. Saving goes through HelperClass after a local
 * broadcast, while deleting drops the MediaStore row and the file, then broadcasts a refresh.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.BaseActivity;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.HelperClass;
import com.zennolin.vidmaker.statusDownloader.utils.Utility;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoActivity extends BaseActivity {
    private LinearLayout share_video, save_video, delete_video, bannerads;
    private LinearLayout set_videostory;
    private ImageView back_arrow;
    private ImageButton imgplay, imgfullscreen, imgpause;
    private TextView textTotal, textElapsed;
    private TextView date;
    /**
     * True when the video was opened from the app's own saved gallery; it decides whether the
     * delete action or the save action is shown.
     */
    boolean boolean_videogallery = false;
    private String video_path;
    private SeekBar seekBar;
    FullscreenVideoLayout videoLayout;
    private RelativeLayout videoControlsView;
    private FullscreenVideoLayout fullscreenVideoLayout;
    private Uri videouri;
    private Uri myUri;
    private File srcfile;
    private File disfile;
    private String timedate;
    /**
     * Static and shared by every instance; it is only used on the main thread in onCreate. The
     * pattern puts two spaces between the year and the hour.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private String folderPath;
    /**
     * file and folderPath are written by both savedpath and savedpathTemp, so they always hold
     * whichever folder was resolved last; the scan helpers read folderPath.
     */
    private File file, path;
    private String copypath;
    private String copypathtemp;
    /**
     * Destination paths written by copyFile while shareboolean is true. The share handler reads
     * its first entry, and onDestroy clears it.
     */
    private ArrayList<String> ShareVideoArraylist;
    /**
     * Switches copyFile between share bookkeeping (record the path) and save bookkeeping (bump the
     * gallery count). Set by the share and story handlers, reset in onResume.
     */
    private boolean shareboolean = false;
    private MediaPreferences mediaPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            myUri = Uri.parse(intent.getStringExtra("video"));
            video_path = intent.getStringExtra("videopath");
            // getBoolean returns false when the extra is absent, so a missing flag shows the save
            // action.
            boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
            ShareVideoArraylist = new ArrayList<String>();
            timedate = intent.getStringExtra("timedate");

            // finish() only schedules the close and does not return, so the rest of the setup
            // below still runs for a "0" uri.
            if (String.valueOf(myUri).equalsIgnoreCase("0")) {
                VideoActivity.this.finish();
            }
            setContentView(R.layout.video_layout_new);
            Toolbar toolbar = findViewById(R.id.toolbar_main_video);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            back_arrow = findViewById(R.id.back_arrow);
            date = findViewById(R.id.date);

            videoLayout = findViewById(R.id.videoview);
            fullscreenVideoLayout = new FullscreenVideoLayout(this);
            seekBar = findViewById(R.id.vcv_seekbar);
            bannerads = findViewById(R.id.video_banner_ads);
            imgfullscreen = findViewById(R.id.vcv_img_fullscreen);
            imgplay = findViewById(R.id.vcv_img_play);
            textTotal = findViewById(R.id.vcv_txt_total);
            textElapsed = findViewById(R.id.vcv_txt_elapsed);
            share_video = findViewById(R.id.share_video);
            set_videostory = findViewById(R.id.set_status_video);
            save_video = findViewById(R.id.saved_video);
            delete_video = findViewById(R.id.delete_video);
            mediaPreferences = new MediaPreferences(this);
            bannerads.addView(getBannerHeader());
            videoLayout.setActivity(VideoActivity.this);
            copypath = HelperClass.getInstance().savedPath(this);
            // Resolving the temp folder here runs its media scan and fixes copypathtemp for the
            // life of the screen. The folder itself is created later by copyFile's mkdirs on the
            // first copy.
            copypathtemp = savedpathTemp();

            back_arrow.setOnClickListener(v -> VideoActivity.this.finish());

            if (boolean_videogallery) {
                save_video.setVisibility(View.INVISIBLE);
                delete_video.setVisibility(View.VISIBLE);
            }else{
                save_video.setVisibility(View.VISIBLE);
                delete_video.setVisibility(View.INVISIBLE);
            }

            try {
                videoLayout.setVideoURI(myUri);
                // Autoplay is off, so the player waits for the play control.
                videoLayout.setShouldAutoplay(false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            share_video.setOnClickListener(view -> {
                shareboolean = true;
                videoLayout.pause();
                if (myUri != null && copypathtemp != null) {
                    // Overwrite is true, so a repeated share replaces the earlier temp copy
                    // instead of showing the "already saved" toast.
                    copyFileOrDirectory(myUri.getPath(), copypathtemp, true);

                    if (ShareVideoArraylist != null) {
                        Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());

                        // get(0) relies on copyFile having recorded a path. copyFile adds the
                        // destination before it copies any bytes, so one entry exists once any
                        // single file reached copyFile. The authority is the package name plus
                        // ".provider". The returned uri is not kept, and the original myUri is
                        // what gets shared.
                        FileProvider.getUriForFile(VideoActivity.this,
                                getApplicationContext().getPackageName() + ".provider",
                                new File(ShareVideoArraylist.get(0)));
                        FileViewActivity.shareImage(VideoActivity.this, myUri);
                    }
                }
            });

            save_video.setOnClickListener(view -> {
                if (myUri != null && copypath != null) {
                    // Signals local receivers before the copy starts; the copy itself is delayed
                    // by 500 ms on the main thread's handler.
                    sendMessage(true);


                    new Handler().postDelayed(() -> {
                        // Copies from video_path, not from myUri's path, into the saved folder
                        // without overwrite. A false result is reported as an existing video.
                        if (HelperClass.getInstance().copyFileOrDirectory(VideoActivity.this, video_path, copypath, false)) {
                            Log.i("saved>>>11", "run: ");
                            Toast.makeText(VideoActivity.this, "Video saved", Toast.LENGTH_SHORT).show();
                            HelperClass.getInstance().createDialog(VideoActivity.this);

                        } else {
                            Log.i("saved>>>22", "run: ");
                            Toast.makeText(VideoActivity.this, "Video already exist", Toast.LENGTH_SHORT).show();
                        }

                    }, 500);


                }
            });

            if (timedate != null) {
                // The extra holds epoch milliseconds as text. DateFormat.format accepts a Number
                // and formats it as that instant, giving text like a three-letter month, day, year
                // and 12-hour time.
                double time = Double.parseDouble(timedate);
                date.setText(DATEFORMAT.format(time));
            } else {
                date.setText("Preview");
            }

            set_videostory.setOnClickListener(view -> {
                videoLayout.pause();
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                builder.setTitle(getResources().getString(R.string.share));
                builder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                            shareboolean = true;
                            // Makes the temp copy first so ShareVideoArraylist is filled, but the
                            // intent below carries myUri itself.
                            copyFileOrDirectory(myUri.getPath(), copypathtemp, true);

                            if (ShareVideoArraylist != null) {
                                Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());
                                videouri = myUri;
                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                // Restricting the intent to one package means startActivity throws
                                // ActivityNotFoundException if that app is not installed.
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.setType("text/plain");
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, videouri);
                                whatsappIntent.setType("video/*");
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(whatsappIntent);
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                            dialog.cancel();
                            videoLayout.start();
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // AlertDialog creates its buttons during show(), so getButton must come after it.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));

            });
            delete_video.setOnClickListener(v -> {
                videoLayout.pause();
                deleteImage();

            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Mirrors src under dstDir using its own name. For example, /a/clip.mp4 into /t becomes
     * /t/clip.mp4, and a folder /a/d holding x becomes /t/d/x through recursion. Any exception is
     * printed and swallowed, so callers cannot tell whether the copy succeeded.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir, boolean overwrite) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    copyFileOrDirectory(new File(src, files[i]).getPath(), dst.getPath(), overwrite);

                }
            } else {
                copyFile(src, dst, overwrite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void copyFile(File sourceFile, File destFile, boolean overwrite) throws IOException {
        // Creates the destination folder on demand; this is where the temp folder from
        // savedpathTemp first comes into existence.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }


        if (shareboolean) {
            ShareVideoArraylist.add(destFile.getPath());
        }

        // The empty file is created and counted before any bytes are copied, so the gallery count
        // and the "Saved Video" toast do not depend on the transfer below succeeding.
        if (!destFile.exists()) {
            destFile.createNewFile();
            if (shareboolean) {
                ShareVideoArraylist.add(destFile.getPath());
            } else {

                mediaPreferences.setgallerycount(mediaPreferences.getgallerycount() + 1);
                mediaPreferences.setdownloadedboolean(true);
                Toast.makeText(this, "Saved Video", Toast.LENGTH_LONG).show();
            }
        } else if (!overwrite) {
            Toast.makeText(this, "This video is already saved ", Toast.LENGTH_LONG).show();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // transferFrom copies up to source.size() bytes starting at position 0 of the
            // destination.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * The parent folder is made when missing, but the "WhatsApp story" folder itself is only named
     * here, not created. folderPath must be set before scanSavedPath, which reads it.
     */
    public String savedpath() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "/LiVideo Status Downloader/");

        if (dir.exists()) {
            Log.i("path>>>11", "savedpath: ");
            file = new File(dir, "WhatsApp story/");
            folderPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanSavedPath();
        } else {
            Log.i("path>>>22", "savedpath: ");
            dir.mkdir();
            file = new File(dir, "WhatsApp story/");
            folderPath = file.getAbsolutePath();
            scanSavedPath();
        }
        return folderPath;
    }

    /**
     * Asks the media scanner to index folderPath as video/mp4. For the resulting uri, it then
     * sends an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast.
     */
    private void scanSavedPath() {

        MediaScannerConnection.scanFile(this, new String[]{folderPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        i.setData(uri);
                        VideoActivity.this.sendBroadcast(i);
                    }
                });
    }

    /**
     * Copies inputFile into the folder outputFile under the same name; the input file is left in
     * place.
     */
    private void moveFile(File inputFile, File outputFile) throws IOException {
        File newFile = new File(outputFile, inputFile.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;

        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(inputFile).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }

    }

    /**
     * Copies src to dst, creating dst first if needed. Every IO error is printed and swallowed,
     * and both channels are closed separately so that a failing first close does not skip the
     * second.
     */
    public void copyfile(File src, File dst) {
        FileChannel source = null;
        FileChannel destination = null;
        src.exists();

        if (!dst.exists()) {
            try {
                dst.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            source = new FileInputStream(src).getChannel();
            destination = new FileOutputStream(dst).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();


        } catch (IOException e) {
            e.printStackTrace();


        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The broadcast stays inside this process, so only receivers registered with
     * LocalBroadcastManager for "custom-event-name" receive the boolean under "message".
     */
    private void sendMessage(Boolean boolvalue) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", boolvalue);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Writes the text form of the given uri, as bytes in the platform default charset, to a path
     * built from the external storage root plus "WhatsApp story", after making that folder if it
     * is absent.
     */
    private void getpath(Uri path) throws IOException {

        String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

        String storyDirectory = storageRoot + "WhatsApp story";
        File dir = new File(storyDirectory + File.separator);

        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(storageRoot + "WhatsApp story" + File.separator);
        file.createNewFile();

        OutputStream out = new FileOutputStream(file);
        out.write(path.toString().getBytes());
        out.close();
    }


    /**
     * On yes, removes the MediaStore entry and then the file. Once the file is gone it lowers the
     * saved count, closes the screen and broadcasts "saved_delete_refresh" so listeners can
     * reload. On no, playback resumes.
     */
    private void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
        builder.setTitle(getResources().getString(R.string.delete_video));
        builder.setMessage(getResources().getString(R.string.video_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {

                    path = new File(myUri.getPath());
                    Utility.deleteFileFromMediaStore(getContentResolver(), new File(myUri.getPath()));
                    // An already-missing file also counts as deleted, so the count, toast and
                    // refresh still run when the file was removed elsewhere.
                    if (path.delete() || !path.exists()) {

                        mediaPreferences.setgallerycount(mediaPreferences.getgallerycount() - 1);
                        mediaPreferences.setdownloadedboolean(false);
                        Toast.makeText(VideoActivity.this, VideoActivity.this.getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                        // finish() does not stop this lambda, so the refresh broadcast below is
                        // still sent.
                        VideoActivity.this.finish();
                        Intent intent = new Intent("saved_delete_refresh");
                        intent.putExtra("intent_saved_delete", true);
                        LocalBroadcastManager.getInstance(VideoActivity.this).sendBroadcast(intent);


                    }
                }).setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                    dialog.cancel();
                    videoLayout.start();

                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground so audio does not continue in the
        // background.
        if (videoLayout.isPlaying()) {
            videoLayout.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (copypathtemp != null) {
            // Recursively removes the temp folder and every share copy in it. ShareVideoArraylist
            // is cleared afterwards, so its paths no longer point at files.
            deletePermenant(new File(copypathtemp));
            Log.d("VideoActivity", "Hello onDestroy copy path " + ShareVideoArraylist.size());
        }
        ShareVideoArraylist.clear();
        Log.d("VideoActivity", "Hello onDestroy  " + ShareVideoArraylist.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the share mode after returning from a share target, so later copyFile calls use
        // the save bookkeeping unless a share handler sets the flag again.
        shareboolean = false;
        if (videoLayout.isPlaying()) {
            videoLayout.pause();
        }
    }


    private String savedpathTemp() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "/my_gallery/");

        if (dir.exists()) {
            // The leading dot makes this a hidden folder by Unix naming convention; it sits under
            // my_gallery, separate from the saved folder.
            file = new File(dir, ".WhatsApp story temp/");
            folderPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanTempPath();
        } else {
            dir.mkdir();
            file = new File(dir, ".WhatsApp story temp/");
            folderPath = file.getAbsolutePath();
            scanTempPath();
        }
        return folderPath;
    }

    private void scanTempPath() {

        MediaScannerConnection.scanFile(this, new String[]{folderPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        i.setData(uri);
                        VideoActivity.this.sendBroadcast(i);
                    }
                });
    }

    /**
     * Depth-first delete that returns true only if every child and the folder itself were removed.
     * One failed child makes the result false, but deletion of the remaining entries still
     * continues. A null or missing path returns false.
     */
    private boolean deletePermenant(File path) {
        boolean result = false;
        if (path != null && path.exists()) {

            result = true;
            if (path.isDirectory()) {
                for (File f : path.listFiles()) {
                    result &= deletePermenant(f);
                }
                // A folder can only be deleted once it is empty, which is why its children are
                // removed first.
                result &= path.delete(); // Delete empty directory
            } else if (path.isFile()) {
                result &= path.delete();
            }
            return result;
        }
        return false;
    }

}
