// Stand-in for the ad engine's listener told when an open-app ad closes.
package engine.app.listener;

/**
 * Told when an open-app ad closes.
 */
public interface OpenAdsClosedListener {
    void onAdClosed();
}
