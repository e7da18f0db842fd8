// Stand-in for the ad engine's listener of banner and native ads.
package engine.app.listener;

import engine.app.enginev4.AdsEnum;

/**
 * Told when a banner or native ad fails to load.
 */
public interface AppAdsListener {
    void onAdFailed(AdsEnum adsEnum, String errorMsg);
}
