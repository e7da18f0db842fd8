// Stand-in for the ad engine's AHandler: asks AppNextAdsUtils for each ad, which reports failure,
// so every ad layout stays empty; keeps the about and exit dialogs.
package engine.app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import engine.app.listener.AppAdsListener;
import engine.app.serviceprovider.AppNextAdsUtils;

/**
 * Entry point of the ad engine.
 */
public class AHandler {

    private static final String TAG = "AHandler";
    private static AHandler instance;

    public static synchronized AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    public View getBannerHeader(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).getAppNextBannerAds(activity, "", failed(layout));
        return layout;
    }

    public View getBannerFooter(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).getAppNextBannerAds(activity, "", failed(layout));
        return layout;
    }

    public View getBannerLarge(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).getAppNextBannerLargeAds(activity, "", failed(layout));
        return layout;
    }

    public View getBannerRectangle(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).getAppNextBannerRectangleAds(activity, "", failed(layout));
        return layout;
    }

    public View getNativeMedium(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).showNativeMediumAds(activity, "", failed(layout));
        return layout;
    }

    public View getNativeLarge(Activity activity) {
        LinearLayout layout = emptyLayout(activity);
        AppNextAdsUtils.getAppNextObj(activity).showNativeLargeAds(activity, "", failed(layout));
        return layout;
    }

    /**
     * Asks for a full-screen ad; none is shown when it fails.
     */
    public void showFullAds(Activity activity, boolean isForce) {
        AppNextAdsUtils.getAppNextObj(activity).showAppNextFullAds(activity, "",
                (adsEnum, errorMsg) -> Log.d(TAG, adsEnum + " " + errorMsg));
    }

    public void v2CallonAppLaunch(Activity activity) {
    }

    public void v2ManageAppExit(Activity activity) {
    }

    public void onAHandlerDestroy() {
    }

    /**
     * Shows the app's name and version.
     */
    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "no package info", e);
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks whether to exit; yes starts cls with the extra key=value and finishes activity.
     */
    public void v2CallOnExitPrompt(Activity activity, Class<?> cls, String key, String value) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    activity.startActivity(new Intent(activity, cls).putExtra(key, value));
                    activity.finish();
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private LinearLayout emptyLayout(Activity activity) {
        return new LinearLayout(activity);
    }

    private AppAdsListener failed(LinearLayout layout) {
        return (adsEnum, errorMsg) -> {
            Log.d(TAG, adsEnum + " " + errorMsg);
            layout.setVisibility(View.GONE);
        };
    }
}
