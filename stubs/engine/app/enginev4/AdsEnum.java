// Stand-in for the ad engine's list of ad sources.
package engine.app.enginev4;

/**
 * The ad sources named in failure reports.
 */
public enum AdsEnum {
    ADS_APPNEXT,
    FULL_ADS_APPNEXT
}
