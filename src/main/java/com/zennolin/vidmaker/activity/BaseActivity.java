/*
 * Base class for the app's screens: it routes view inflation through ViewPump, runs the storage
 * permission request and reacts to its result, and starts the other screens with the extras they
 * are handed, showing a full-screen ad after several of them. It also builds the alert dialogs,
 * forwards ad and app-utility calls to AHandler and Utils, and reads foreground and open-ad state
 * from EngineAppApplication. The only state it keeps is the aHandler field, which onCreate fills.
 * Subclasses must call super.onCreate before using the methods that read that field.
 */
package com.zennolin.vidmaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;

import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.custom_prompt.CompletePromptActivity;
import com.zennolin.vidmaker.custom_prompt.ProgressPromptActivity;
import com.zennolin.vidmaker.engine.TransLaunchFullAdsActivity;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;

import engine.app.EngineAppApplication;
import engine.app.adshandler.AHandler;
import engine.app.listener.OpenAdsClosedListener;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_VIDEO_CAPTURE = 1001;
    public static final int REQUEST_TAKE_GALLERY_VIDEO = 1002;
    /**
     * Request code that ties the call in getPermission to the matching branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_STORAGE = 100;
    /**
     * Set in onCreate. callOnAppLaunch, showAboutUs and onAHandlerDestroy read this field, so they
     * need onCreate to have run; the other ad methods call AHandler.getInstance() themselves.
     */
    private AHandler aHandler;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before the activity uses it lets ViewPump interceptors act on
        // every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aHandler = AHandler.getInstance();
    }

    /**
     * Collects only the storage permissions not yet granted, write first and then read, and asks
     * for them in one system dialog under REQUEST_CODE_STORAGE; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void getPermission() {
        final int storageWritePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();
        if (storageWritePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        String[] permissionArrays;
        // When both are already granted the list is empty, nothing is requested and no result
        // callback follows.
        if (!permissions.isEmpty()) {
            permissionArrays = permissions.toArray(new String[0]);
        } else {
            permissionArrays = null;
        }

        if (permissionArrays != null && permissionArrays.length > 0) {
            ActivityCompat.requestPermissions(this, permissionArrays, REQUEST_CODE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE: {
                // Only the first result is checked, which is the write permission whenever both
                // were requested, because it is added to the list first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("BaseActivity.onRequestPermissionsResult");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle("You have not allowed the Permission");
                    // Yes calls getPermission again, so the ask-and-deny cycle repeats until
                    // access is granted; No cancels the dialog and closes this activity.
                    builder.setMessage("Allow access to the permission")
                            .setPositiveButton("Yes",
                                    (dialog, id) -> getPermission())
                            .setNegativeButton("No",
                                    (dialog, id) -> {
                                        dialog.cancel();
                                        finish();
                                    });

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }
        }
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * In this and the other navigation methods that call showFullAds, the next screen is started
     * first and the ad is requested afterwards from this activity.
     */
    public void startVideoEditor() {
        Intent intent = new Intent(this, VideoCreatorActivity.class);
        startActivity(intent);
        showFullAds();
    }

    public void startReverseVideo() {
        Intent intent = new Intent(this, ReverseVideoActivity.class);
        startActivity(intent);
        showFullAds();
    }

    public void startWA_Status() {
        Intent intent = new Intent(this, WA_StatusFragment.class);
        startActivity(intent);
        showFullAds();
    }

    public void startVideoPlayer() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
        showFullAds();
    }

    /**
     * The path and the reverse flag travel as extras under extra_trim_video and
     * extra_from_reverse.
     */
    public void startTrimActivity(@NonNull String path, boolean isFromReverse) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        intent.putExtra("extra_trim_video", path);
        intent.putExtra("extra_from_reverse", isFromReverse);
        startActivity(intent);
    }

    public void startPreviewActivity(@NonNull String path) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("extra_preview_video", path);
        startActivity(intent);
    }

    public void startEditActivity(@NonNull String path) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("extra_edit_video", path);
        startActivity(intent);
    }

    public void startEditReverseActivity(@NonNull String path) {
        Intent intent = new Intent(this, EditReverseActivity.class);
        intent.putExtra("extra_edit_video", path);
        startActivity(intent);
    }

    public void startGalleryActivity(@NonNull String folderPath) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("extra_gallery_page", folderPath);
        startActivity(intent);
        showFullAds();
    }

    /**
     * Note the key mapping: frameValue is stored under video_frame_value and progressValue under
     * video_speed_value, so callers must pass the frame value before the speed value.
     */
    public void startProgressPromptActivity(@NonNull String path, @NonNull String frameValue,
                                            @NonNull String progressValue, final int videoType) {
        Intent intent = new Intent(this, ProgressPromptActivity.class);
        intent.putExtra("extra_progress_prompt", path);
        intent.putExtra("video_speed_value", progressValue);
        intent.putExtra("video_frame_value", frameValue);
        intent.putExtra("type_video", videoType);
        startActivity(intent);
    }

    public void startCreateMoviePrompt(@NonNull String path, @NonNull String outputAudio,
                                       final int videoType) {
        Intent intent = new Intent(this, ProgressPromptActivity.class);
        intent.putExtra("extra_progress_prompt", path);
        intent.putExtra("video_audio_create", outputAudio);
        intent.putExtra("type_video", videoType);
        startActivity(intent);
    }

    /**
     * Same extras as startCreateMoviePrompt, plus audioType under type_audio.
     */
    public void startReverseMoviePrompt(@NonNull String path, @NonNull String outputAudio,
                                        final int videoType, final int audioType) {
        Intent intent = new Intent(this, ProgressPromptActivity.class);
        intent.putExtra("extra_progress_prompt", path);
        intent.putExtra("video_audio_create", outputAudio);
        intent.putExtra("type_video", videoType);
        intent.putExtra("type_audio", audioType);
        startActivity(intent);
    }

    public void startCompletePrompt(@NonNull String path) {
        Intent intent = new Intent(this, CompletePromptActivity.class);
        intent.putExtra("extra_complete_video", path);
        startActivity(intent);
    }

    public void startImagePreviewActivity() {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        startActivity(intent);
    }

    public void prompt(Context context, String msg, final onPromptClick listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        // The dialog is not cancelable, so it closes only through Ok, which hands the dialog to
        // listener. listener must not be null.
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> listener.PromptClick(dialog));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; its OK button closes the current
     * activity.
     */
    public void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> finish())
                .create()
                .show();
    }

    // START ENGINE ADS
    public void callOnAppLaunch() {
        aHandler.v2CallonAppLaunch(this);
    }

    public View getBannerHeader() {
        // When Slave.ETC_1 holds "1", the header slot receives the footer banner view instead of
        // the header banner.
        if (Slave.ETC_1.equals("1")) {
            return AHandler.getInstance().getBannerFooter(this);
        } else {
            return AHandler.getInstance().getBannerHeader(this);
        }
    }

    public View getBannerLarge() {
        return AHandler.getInstance().getBannerLarge(this);
    }

    public View getBannerRectangle() {
        return AHandler.getInstance().getBannerRectangle(this);
    }

    public View getNativeMedium() {
        return AHandler.getInstance().getNativeMedium(this);
    }

    public View getNativeLarge() {
        return AHandler.getInstance().getNativeLarge(this);
    }

    public void showAboutUs() {
        aHandler.showAboutUs(this);
    }

    public void showFullAds() {
        AHandler.getInstance().showFullAds(this, false);
    }

    public void showExitPrompt() {
        // The exit handling is set up first, then the exit prompt is requested with
        // TransLaunchFullAdsActivity, the extra key full_ads_type and the value Exit.
        AHandler.getInstance().v2ManageAppExit(this);
        AHandler.getInstance().v2CallOnExitPrompt(
                this,
                TransLaunchFullAdsActivity.class,
                "full_ads_type",
                "Exit");
    }

    public void moreApps() {
        // A new Utils is created on each call; this class keeps no Utils instance.
        Utils utils = new Utils();
        utils.moreApps(this);
    }

    public void shareApps() {
        Utils utils = new Utils();
        utils.shareUrl(this);
    }

    public void sendFeedback() {
        Utils utils = new Utils();
        utils.sendFeedback(this);
    }

    public void onAHandlerDestroy() {
        aHandler.onAHandlerDestroy();
    }
    // END ENGINE ADS

    public boolean isStoragePermissionGranted() {
        // Below API 23 storage permissions are granted at install, so true is returned without
        // checking; on newer versions only the write permission is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    public boolean isAppInForeGround(Activity activity) {
        // A null activity counts as in the foreground.
        if (activity == null)
            return true;

        Application application = activity.getApplication();
        // Only an EngineAppApplication tracks this state; any other Application type is reported
        // as in the foreground.
        if (application instanceof EngineAppApplication) {
            return ((EngineAppApplication) application).isAppInForeground();
        } else {
            return true;
        }
    }

    /**
     * Defaults to true both for a null activity and when the application is not an
     * EngineAppApplication.
     */
    public boolean isOpenAdsShowing(Activity activity) {
        if (activity == null)
            return true;

        Application application = activity.getApplication();
        if (application instanceof EngineAppApplication) {
            return ((EngineAppApplication) application).isOpenAdsShowing();
        } else {
            return true;
        }
    }

    /**
     * activity must not be null. If its application is not an EngineAppApplication, the listener
     * is dropped without notice.
     */
    public void setEngineOpenAdClosedListener(Activity activity, OpenAdsClosedListener listener) {
        Application application = activity.getApplication();
        if (application instanceof EngineAppApplication) {
            ((EngineAppApplication) application).setAdClosedListener(listener);
        }
    }

    /**
     * Callback used by prompt; it receives the dialog whose Ok button was pressed.
     */
    public interface onPromptClick {
        void PromptClick(DialogInterface dialog);
    }
}
