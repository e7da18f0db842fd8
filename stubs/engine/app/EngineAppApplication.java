// Stand-in for the application class of the ad engine: counts started activities; no open-app ad
// is ever shown.
package engine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import engine.app.listener.OpenAdsClosedListener;

/**
 * The app's application class.
 */
public class EngineAppApplication extends Application {

    private int startedActivities;
    private OpenAdsClosedListener adClosedListener;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * True while one of the app's activities is started.
     */
    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    /**
     * No open-app ad is ever shown.
     */
    public boolean isOpenAdsShowing() {
        return false;
    }

    public void setAdClosedListener(OpenAdsClosedListener listener) {
        adClosedListener = listener;
    }
}
