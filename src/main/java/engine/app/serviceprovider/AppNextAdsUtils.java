/*
 * Creates one lazily built shared instance whose banner, native and full-screen ad methods load
 * nothing and report failure straight back to the given listener with an AppNext ad type and "Not
 * used". Callers fetch it through getAppNextObj; no state is kept between calls.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

public class AppNextAdsUtils {

    private static AppNextAdsUtils appNextAdsUtils;

    /**
     * The context is not stored, so the instance holds no reference to it.
     */
    private AppNextAdsUtils(Context context) {

    }

    public static AppNextAdsUtils getAppNextObj(Context mContext) {

        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (appNextAdsUtils == null) {
            synchronized (AppNextAdsUtils.class) {
                if (appNextAdsUtils == null) {
                    appNextAdsUtils = new AppNextAdsUtils(mContext);
                }
            }
        }

        return appNextAdsUtils;
    }

    public void getAppNextBannerAds(Context context, String adUnitId, final AppAdsListener appAdsListener) {
        // Failure is reported on the calling thread before this method returns, and a null
        // listener throws NullPointerException.
        appAdsListener.onAdFailed(AdsEnum.ADS_APPNEXT, "Not used");
    }

    public void getAppNextBannerLargeAds(Context context, String adUnitId, final AppAdsListener appAdsListener) {
        appAdsListener.onAdFailed(AdsEnum.ADS_APPNEXT, "Not used");
    }

    public void getAppNextBannerRectangleAds(Context context, String adUnitId, final AppAdsListener appAdsListener) {
        appAdsListener.onAdFailed(AdsEnum.ADS_APPNEXT, "Not used");
    }

    public void showNativeMediumAds(Activity mContext, String appNextId, final AppAdsListener nativeMediumAdsListener) {
        nativeMediumAdsListener.onAdFailed(AdsEnum.ADS_APPNEXT, "Not used");
    }

    public void showNativeLargeAds(Activity mContext, String appNextId, final AppAdsListener appAdsListener) {
        appAdsListener.onAdFailed(AdsEnum.ADS_APPNEXT, "Not used");
    }

    public void initAppNextFullAds(Context context, String adId, AppFullAdsListener appFullAdsListener, boolean isDisplayImmediate) {
        // Full-screen requests report FULL_ADS_APPNEXT instead of ADS_APPNEXT, and
        // isDisplayImmediate has no effect.
        appFullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPNEXT, "Not used");
    }

    public void showAppNextFullAds(Context context, String adId, AppFullAdsListener appFullAdsListener) {
        appFullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_APPNEXT, "Not used");
    }
}
