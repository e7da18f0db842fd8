// Stand-in for the ad engine's Utils: analytics through AppAnalytics.kt and the plain intents for
// more apps, sharing the app and feedback.
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import engine.app.analytics.AppAnalyticsKt;

/**
 * Analytics and app-level intents.
 */
public class Utils {

    public static void applyFirebaseAnalytics(Context context, String event) {
        AppAnalyticsKt.logGAEvents(context, event);
    }

    /**
     * Opens the store search for the publisher's apps.
     */
    public void moreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + Uri.encode(label(activity)))));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Shares the app's name and store link.
     */
    public void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, label(activity)
                        + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, label(activity)));
    }

    /**
     * Opens a mail to send feedback.
     */
    public void sendFeedback(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + label(activity) + " " + version);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    private static String label(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }
}
