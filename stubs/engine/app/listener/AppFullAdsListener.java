// Stand-in for the ad engine's listener of full-screen ads.
package engine.app.listener;

import engine.app.enginev4.AdsEnum;

/**
 * Told when a full-screen ad fails.
 */
public interface AppFullAdsListener {
    void onFullAdFailed(AdsEnum adsEnum, String errorMsg);
}
