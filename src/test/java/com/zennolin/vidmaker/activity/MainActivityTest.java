/*
 * Checks the dashboard and the shared screen chrome. Buttons and menu items on MainActivity are
 * clicked and the intents queued on its shadow are read back in order. The exit path is followed
 * into the full-ad screen, and analytics is checked through log output under the FirebaseAnalytics
 * tag. The last test denies storage permission on the application before the activity is built, so
 * setup requests it and the dialog after each result can be answered.
 */
package com.zennolin.vidmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennolin.vidmaker.AppTest;
import com.zennolin.vidmaker.R;
import com.zennolin.vidmaker.engine.TransLaunchFullAdsActivity;
import com.zennolin.vidmaker.fragment.WA_StatusFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The dashboard, ads and analytics, and the storage permission. */
public class MainActivityTest extends AppTest {

    /**
     * Takes the oldest unread intent from the shadow's queue; each click is checked right after
     * it, so the order lines up.
     */
    private static String next(ShadowActivity activity) {
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dashboardOpensTheFourFeatures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btn_video_editor).performClick();
        assertEquals(VideoCreatorActivity.class.getName(), next(shadow));
        main.findViewById(R.id.btn_reverse_video).performClick();
        assertEquals(ReverseVideoActivity.class.getName(), next(shadow));
        main.findViewById(R.id.btn_status_saver).performClick();
        // The status saver button launches WA_StatusFragment by class name.
        assertEquals(WA_StatusFragment.class.getName(), next(shadow));
        main.findViewById(R.id.btn_video_player).performClick();
        assertEquals(GalleryActivity.class.getName(), next(shadow));
    }

    @Test
    public void backAsksToExitAndYesLeavesThroughTheFullAdScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back shows an exit dialog instead of closing.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), exit.getComponent().getClassName());
        // The full-ad screen is told it is the Exit case through full_ads_type, and main is
        // finishing once it has been started.
        assertEquals("Exit", exit.getStringExtra("full_ads_type"));
        assertTrue(main.isFinishing());
        // The full-ad screen asks the engine for its ad, which fails, and closes.
        assertTrue(Robolectric.buildActivity(TransLaunchFullAdsActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void menuSendsMoreAppsShareAndFeedbackAndShowsAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        shadow.clickMenuItem(R.id.action_more_apps);
        // More apps opens a view intent, share app goes through a chooser whose text carries
        // id=com.zennolin.vidmaker, and feedback opens a bare mailto: URI.
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.action_share_app);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zennolin.vidmaker"));
        shadow.clickMenuItem(R.id.action_feedback);
        assertEquals("mailto:", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void bannerStaysEmptyAndEventsAreLoggedThroughTheEngine() {
        VideoCreatorActivity creator = Robolectric.buildActivity(VideoCreatorActivity.class).setup().get();
        LinearLayout banner = creator.findViewById(R.id.bannerAds);
        // The banner container's first child holds no ad views.
        assertEquals(0, ((LinearLayout) banner.getChildAt(0)).getChildCount());
        creator.findViewById(R.id.view_all).performClick();
        // The click logs its event under the FirebaseAnalytics tag as the event name followed by a
        // space.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("VidMaker_EDITOR_VIEW_ALL ")));
    }

    @Test
    public void storagePermissionIsAskedAndADenialOffersToAskAgainOrCloses() {
        // Denying both permissions on the application before build makes setup request them, write
        // first and then read.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial of both shows a dialog, and its positive button requests both permissions
        // again.
        main.onRequestPermissionsResult(BaseActivity.REQUEST_CODE_STORAGE, asked, denied);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        // An empty result array also brings up the dialog; its negative button then finishes the
        // activity.
        main.onRequestPermissionsResult(BaseActivity.REQUEST_CODE_STORAGE, asked, new int[0]);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
