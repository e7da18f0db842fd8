/*
 * Completion screen for a finished video, whose path arrives in the extra_complete_video extra. It
 * shows a small thumbnail and lets the user share the video, delete it after confirmation, play it
 * or leave, logging an analytics event for most of these choices. Every handler reads the same
 * filePath field set in onCreate, and all click listeners are attached only when that path is
 * present.
 */
package com.zennolin.vidmaker.custom_prompt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.activity.BaseActivity;
import com.zennolin.vidmaker.utils.AppUtils;

import engine.app.serviceprovider.Utils;

import java.io.File;

public class CompletePromptActivity extends BaseActivity implements View.OnClickListener {

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_prompt);

        // Stays null when the extra is missing; init then leaves every button, including close,
        // without a listener.
        filePath = getIntent().getStringExtra("extra_complete_video");

        init();

        Utils.applyFirebaseAnalytics(this,"COMPLETE_PROMPT");
        if (filePath != null) {
            // The formatted size is appended to the event name with no separator, so each distinct
            // size text produces a distinct event.
            Utils.applyFirebaseAnalytics(this,"COMPLETE_PROMPT_VIDEO_SIZE"+AppUtils.formatSize(new File(filePath).length()));
        }
    }

    private void init() {

        ImageView close =findViewById(R.id.cross_icon);
        ImageView videoThumb = findViewById(R.id.videoThumb);
        RelativeLayout videoLayout = findViewById(R.id.videoRL);

        LinearLayout btn_share = findViewById(R.id.btn_share);
        LinearLayout btn_delete = findViewById(R.id.btn_delete);
        LinearLayout btn_create_new = findViewById(R.id.btn_create_new);

        if (filePath != null) {
            // MICRO_KIND requests the smallest thumbnail; the call can return null for an
            // unreadable file, which leaves the image empty.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(new File(filePath)
                    .getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            videoThumb.setImageBitmap(bitmap);

            btn_share.setOnClickListener(this);
            btn_delete.setOnClickListener(this);
            btn_create_new.setOnClickListener(this);
            videoLayout.setOnClickListener(this);
            close.setOnClickListener(this);
        }


        LinearLayout adContainer = findViewById(R.id.adsbanner);
        // The native ad is added whether or not a path was supplied.
        adContainer.addView(getNativeMedium());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                Utils.applyFirebaseAnalytics(CompletePromptActivity.this,"COMPLETE_PROMPT_SHARE");
                AppUtils.share(this, new File(filePath));
                break;
            case R.id.btn_delete:
                Utils.applyFirebaseAnalytics(CompletePromptActivity.this,"COMPLETE_PROMPT_DELETE");
                deleteVideo(CompletePromptActivity.this);

                break;
            case R.id.btn_create_new:
                Utils.applyFirebaseAnalytics(CompletePromptActivity.this,"COMPLETE_PROMPT_NEW");

                finish();
                break;

            case R.id.cross_icon:
                finish();
                break;

            case R.id.videoRL:
                Utils.applyFirebaseAnalytics(CompletePromptActivity.this,"COMPLETE_PROMPT_PLAY");
                // The preview is started before finish, so this prompt does not stay on the back
                // stack behind it.
                startPreviewActivity(filePath);
                finish();
                break;

        }
    }

    private void deleteVideo(Activity activity) {
        // The custom theme is applied through a ContextThemeWrapper, so it affects only this
        // dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("Delete Video")
                .setMessage("Are you sure want to delete?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    File file = new File(filePath);
                    // If the file is already gone or the delete fails, the dialog closes and the
                    // prompt stays open with no message.
                    if (file.exists()) {
                        if (file.delete()) {
                            file.delete();
                            // After a successful delete, the gallery is told about the removed
                            // file, a toast confirms it and the prompt closes.
                            AppUtils.refreshGallery(activity, file);
                            toastMsg("Deleted Successfully");
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

}
