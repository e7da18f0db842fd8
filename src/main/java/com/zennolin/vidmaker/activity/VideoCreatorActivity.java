/*
 * Hub screen for getting a video into the editor: it records one with a camera app, picks one
 * through a system chooser, or starts image-to-video creation, and it lists the videos already
 * saved in the app's video folder as a horizontal strip. A recorded or picked video goes from
 * onActivityResult through compressVideo, which rejects it, shrinks it or passes it straight to
 * the trimmer. The fields destPath and isPausePath are shared by the compression callback and
 * onResume. Together they let a trim launch that could not happen while the app was in the
 * background run once the screen is visible again.
 */
package com.zennolin.vidmaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.adapter.GalleryRecycleAdapter;
import com.zennolin.vidmaker.callback.HelperListener;
import com.zennolin.vidmaker.helper.FilesHelper;
import com.zennolin.vidmaker.model.VideoModel;
import com.zennolin.vidmaker.utils.AppUtils;
import com.zennolin.vidmaker.utils.Constants;
import com.zolad.videoslimmer.VideoSlimmer;

import engine.app.serviceprovider.Utils;

import java.io.File;
import java.util.ArrayList;

import life.knowledge4.videotrimmer.utils.FileUtils;

public class VideoCreatorActivity extends BaseActivity implements View.OnClickListener, HelperListener {

    /**
     * Shown only when the saved-video list is non-empty; it opens the full gallery for the video
     * folder.
     */
    private TextView viewAll;
    private RecyclerView recyclerView;
    /**
     * Output path of the last compression, read by onResume when a deferred trim launch is
     * pending.
     */
    private String destPath;
    /**
     * True when a compression succeeded but the trimmer could not be opened yet; onResume consumes
     * it and clears it.
     */
    private boolean isPausePath = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator_video);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RelativeLayout btnDispatchVideo = findViewById(R.id.btn_record_video);
        RelativeLayout btnUploadVideo = findViewById(R.id.btn_select_video);
        RelativeLayout btnCreateVideo = findViewById(R.id.btn_create_video);
        btnDispatchVideo.setOnClickListener(this);
        btnUploadVideo.setOnClickListener(this);
        btnCreateVideo.setOnClickListener(this);

        LinearLayout mAdView = findViewById(R.id.bannerAds);
        // The banner view comes from an inherited method and is added once per onCreate.
        mAdView.addView(getBannerHeader());

        viewAll = findViewById(R.id.view_all);
        viewAll.setOnClickListener(v -> {
            Utils.applyFirebaseAnalytics(VideoCreatorActivity.this, "EDITOR_VIEW_ALL");
            startGalleryActivity(Constants.VIDEO_FOLDER_PATH);
        });

        recyclerView = findViewById(R.id.recycleView);
        // Horizontal, so recent videos scroll sideways as a single strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so videos saved by other screens appear on return.
        // If the folder does not exist, no load runs and the list views keep their previous
        // visibility.
        File rootSDDir = new File(Constants.VIDEO_FOLDER_PATH);
        if (rootSDDir.exists()) {
            // This activity is passed as the HelperListener, the type that declares the
            // onHelperFinished callback below.
            new FilesHelper(this, this, Constants.VIDEO_FOLDER_PATH).loadHelper();
        }

        // Finishes a trim launch left pending by a compression that completed in the background.
        // If the app is still not in the foreground, the flag stays set for the next resume; if an
        // open ad is on screen, the launch waits for that ad to close.
        if (isPausePath) {
            if (isAppInForeGround(this)) {
                if (!isOpenAdsShowing(this)) {
                    startTrimActivity(destPath, false);
                    isPausePath = false;
                } else {
                    setEngineOpenAdClosedListener(this, () -> {
                        startTrimActivity(destPath, false);
                        isPausePath = false;
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record_video:
                Utils.applyFirebaseAnalytics(VideoCreatorActivity.this, "EDITOR_CREATE_VIDEO");
                dispatchTakeVideoIntent();
                break;
            case R.id.btn_select_video:
                Utils.applyFirebaseAnalytics(VideoCreatorActivity.this, "EDITOR_SELECT_VIDEO");
                uploadVideo();
                break;
            case R.id.btn_create_video:
                Utils.applyFirebaseAnalytics(VideoCreatorActivity.this, "EDITOR_IMAGE_VIDEO");
                startImagePreviewActivity();
                break;
        }
    }

    /**
     * DISPATCH TAKE VIDEO INTENT
     */
    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // With no app able to handle video capture, the tap does nothing.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    /**
     * UPLOAD VIDEO FROM GALLERY
     */
    private void uploadVideo() {
        // Any exception from starting the chooser is swallowed, so a failure leaves the screen
        // unchanged.
        try {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
        } catch (Exception ignored) {
        }
    }

    /**
     * SUCCESS OR FAIL AFTER RECENT ADDED VIDEOS
     */
    @Override
    public void onHelperFinished(ArrayList<File> fileList) {
        // Example: three files give three unchecked VideoModel rows and hide the empty-state view,
        // while zero files show the empty state and hide both the list and View all.
        if (fileList.size() > 0) {
            findViewById(R.id.no_video).setVisibility(View.GONE);
            viewAll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            ArrayList<VideoModel> mList = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                VideoModel model = new VideoModel();
                model.setVideoPath(fileList.get(i).getAbsolutePath());
                model.setVideoDate(fileList.get(i).lastModified());
                model.setVideoName(fileList.get(i).getName());
                model.setChecked(false);
                mList.add(model);
            }

            // A new adapter replaces the previous one on every load instead of updating it.
            GalleryRecycleAdapter adapter = new GalleryRecycleAdapter(this, mList);
            recyclerView.setAdapter(adapter);
        } else {
            findViewById(R.id.no_video).setVisibility(View.VISIBLE);
            viewAll.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, and the item is still handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the result of both recording a video (1001) and picking one from storage (1002).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a null data Intent are ignored without feedback.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VIDEO_CAPTURE || requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                if (data != null) {
                    // The returned Uri is resolved to a path string; a null result means it could
                    // not be mapped to a file, and a toast is shown.
                    String path = FileUtils.getPath(this, data.getData());
                    if (path != null) {
                        compressVideo(path);
                    } else {
                        Toast.makeText(this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Rejects files of 500 MB or more, compresses files of 8 MB or more and then opens the trimmer.
     */
    private void compressVideo(String path) {
        // A missing file has length 0, so it goes straight to the trimmer.
        long fileLength = new File(path).length();
        // 524288000 is 500 × 1024 × 1024 bytes and 8388608 is 8 × 1024 × 1024, so a 10 MB file is
        // compressed and a 5 MB file is trimmed as is.
        if (fileLength >= 524288000) {
            prompt(this, "Please select file smaller than 500 MB", DialogInterface::dismiss);
        } else if (fileLength >= 8388608) {
            // Kept in a field because both the completion callback and onResume read it.
            destPath = AppUtils.saveVideoFileCompress().getPath();

            VideoSlimmer.convertVideo(this, path, destPath, 400, 500, 6000000, new VideoSlimmer.ProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean result) {
                    // Set first so that a successful result is remembered for onResume when the
                    // app is in the background. A failed result leaves the flag false, so nothing
                    // reopens later.
                    isPausePath = result;
                    if (isAppInForeGround(VideoCreatorActivity.this)) {
                        if (!isOpenAdsShowing(VideoCreatorActivity.this)) {
                            // On success the compressed copy is trimmed and the flag is cleared,
                            // so onResume does not open a second trimmer; on failure the original
                            // file is trimmed instead.
                            if (result) {
                                isPausePath = false;
                                startTrimActivity(destPath, false);
                            } else {
                                startTrimActivity(path, false);
                            }
                        } else {
                            // While an open ad is showing, the same choice is deferred until the
                            // ad reports that it has closed.
                            setEngineOpenAdClosedListener(VideoCreatorActivity.this, () -> {
                                if (result) {
                                    isPausePath = false;
                                    startTrimActivity(destPath, false);
                                } else {
                                    startTrimActivity(path, false);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onProgress(float percent) {
                }
            });
        } else {
            // Files under 8 MB skip compression.
            startTrimActivity(path, false);
        }
    }
}
