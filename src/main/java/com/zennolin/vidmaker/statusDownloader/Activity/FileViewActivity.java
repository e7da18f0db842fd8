/*
 * Shows one saved image full screen and offers three actions: share it, post it as a story through
 * one fixed messaging app, or delete it. onCreate binds the layout and toolbar, builds a
 * day-grouped image map for a GalleryAdapter, then reads the bucketName extra to pick the file.
 * The literal value "bucketName" means the path stored in MediaPreferences; any other value is
 * itself the file path. That path is kept in data, and the share, story and delete handlers all
 * build their File from it, so they rely on onCreate having set it.
 */
package com.zennolin.vidmaker.statusDownloader.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.statusDownloader.adapter.GalleryAdapter;
import com.zennolin.vidmaker.statusDownloader.preferences.MediaPreferences;
import com.zennolin.vidmaker.statusDownloader.utils.CamScannerUtils;
import com.zennolin.vidmaker.statusDownloader.utils.EffectManager;
import com.zennolin.vidmaker.statusDownloader.utils.MediaData;
import com.zennolin.vidmaker.statusDownloader.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileViewActivity extends BaseActivity {
    public static final int GALLERY_REQUEST_CODE = 171;
    public GalleryAdapter adapterList;
    File path;
    private String mediaType;
    private ImageView single_dp_image;
    private Button set_story;
    private MediaPreferences appSharedPreferences;
    private Button delete;
    private Button share;
    private Bitmap bitmap;
    private String mBucketName;
    /**
     * Path of the displayed file; stays null when the intent carries no bucketName extra.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singletap_layout);
        single_dp_image = findViewById(R.id.single_dp_image);
        share = findViewById(R.id.share_image);
        delete = findViewById(R.id.delete_image);
        set_story = findViewById(R.id.set_story);
        appSharedPreferences = new MediaPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.downloaded));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSortedMap();
        // Each key of the map is a group index counted from 0, and each value is one run of
        // consecutive same-day images, built as getSortedMap describes.
        adapterList = new GalleryAdapter(getSortedMap(), this, null);

        Intent intent = getIntent();
        if (intent != null) {
            mBucketName = intent.getStringExtra("bucketName");
            Boolean isFromNoti = intent.getExtras().getBoolean("noti_boolean");
            if (isFromNoti) {
                isFromNoti = false;
            }
        }

        try {
            if (mBucketName != null) {
                // Here the extra's value is compared with its own key name, so the string
                // "bucketName" acts as a marker that selects the stored preference path rather
                // than naming a file.
                if (mBucketName.equals("bucketName")) {
                    mediaType = getIntent().getExtras().getString("bucketName");
                    data = appSharedPreferences.getMediaPath();
                    System.out.println("0529 checking let me check the Ladning page file " + appSharedPreferences.getMediaPath() + " " +
                            mediaType);
                    // fit waits until the ImageView is measured and scales the image to that size,
                    // and centerInside keeps the whole picture visible rather than cropping it.
                    Picasso.get()
                            .load(new File(appSharedPreferences.getMediaPath()))
                            .fit()
                            .centerInside()
                            .into(single_dp_image);

                } else {
                    // In both modes data is the shown file, which share, post and deleteImage
                    // build their file from.
                    data = mBucketName;
                    Picasso.get()
                            .load(new File(mBucketName))
                            .fit()
                            .centerInside()
                            .into(single_dp_image);
                    System.out.println("0529 checking loded image " + data);
                }
            }
        } catch (Exception e) {

        }


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile throws IllegalArgumentException unless the authority packageName +
                // ".provider" matches a declared FileProvider whose paths cover this file.
                final Uri photoURI = FileProvider.getUriForFile(FileViewActivity.this,
                        getApplicationContext().getPackageName() + ".provider", new File(data));
                System.out.println("my uri parse 121 " + photoURI);
                shareImage(FileViewActivity.this, photoURI);

            }


        });
        set_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(FileViewActivity.this);
                alertbuilder.setTitle(getResources().getString(R.string.share));
                alertbuilder.setMessage(getResources().getString(R.string.story_post_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                final Uri photoURI = FileProvider.getUriForFile(FileViewActivity.this,
                                        getApplicationContext().getPackageName() + ".provider", new File(data));
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                // Restricting the intent to one package makes startActivity throw
                                // ActivityNotFoundException when that app is absent, and the catch
                                // below turns that into a toast.
                                intent.setPackage("com.whatsapp");
                                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                intent.setType("image/jpeg");
                                // The read grant lets the receiving app open the content URI,
                                // which it could not read otherwise.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(intent);
                                    Handler handler = new Handler();
                                    // 800 ms after the send is launched, the tutorial screen is
                                    // started; nothing waits for the user to finish or cancel the
                                    // post.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            Intent tutorialIntent = new Intent(FileViewActivity.this, TutorialActivity.class);
                                            startActivity(tutorialIntent);

                                        }
                                    }, 800);

                                } catch (ActivityNotFoundException anfe) {
                                    Toast.makeText(FileViewActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();

                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = alertbuilder.create();
                dialog.show();
            }


        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage();
            }
        });

        //This is ads
        LinearLayout layout = findViewById(R.id.adsbanner);

    }

    /**
     * Asks for confirmation, then removes the MediaStore entry before the file itself. The screen
     * is closed only when the MediaStore removal reports success and the file is gone; otherwise
     * the dialog just closes.
     */
    private void deleteImage() {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(FileViewActivity.this);
        alertbuilder.setTitle(getResources().getString(R.string.delete_image));
        alertbuilder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        path = new File(data);
                        // Because && short-circuits, the file is touched only after the MediaStore
                        // removal succeeds. path.delete() || !path.exists() also counts a file
                        // that is already gone as deleted.
                        if (Utility.deleteFileFromMediaStore(getContentResolver(), new File(data))
                                && (path.delete() || !path.exists())) {
                            Toast.makeText(FileViewActivity.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialogs = alertbuilder.create();
        dialogs.show();
    }

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Download this cool app from https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Groups the gallery images in the order EffectManager returns them. A new group starts
     * whenever an image is not on the same day, per CamScannerUtils.isSameDay, as the reference
     * date. That reference is first the current time, then the date of the image that opened the
     * current group. Example: dates today, today, yesterday, yesterday, last week give {0:[t,t],
     * 1:[y,y], 2:[w]}. If the first image is not from today, key 0 holds an empty list. No images
     * give an empty map.
     */
    private HashMap<Integer, List<MediaData>> getSortedMap() {
        List<MediaData> mData = EffectManager.getAllGalleryImages(this, "WhatsApp story");
        HashMap<Integer, List<MediaData>> hashMap = new HashMap<>();
        String currentDate = Long.toString(System.currentTimeMillis());
        List<MediaData> mList = new ArrayList<>();
        Integer mapPosition = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Only consecutive images are merged, so same-day images separated by another day's
            // image land in different groups.
            if (CamScannerUtils.isSameDay(currentDate, mData.get(i).getDate())) {
                mList.add(mData.get(i));
            } else {
                // Stores the finished group under the current index before opening a new one; on
                // the first image this stores the still-empty starting list.
                hashMap.put(mapPosition, mList);
                mapPosition++;
                mList = new ArrayList<>();
                mList.add(mData.get(i));
                currentDate = mData.get(i).getDate();
            }
            // The last group is stored only here, because the else branch stores a group only when
            // the next one begins.
            if (i == mData.size() - 1) {
                hashMap.put(mapPosition, mList);
            }
        }
        return hashMap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the method still returns whatever super reports for
        // the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
