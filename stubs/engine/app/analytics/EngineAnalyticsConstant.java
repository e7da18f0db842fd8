// Stand-in for the ad engine's analytics settings.
package engine.app.analytics;

/**
 * The prefix of every analytics event name.
 */
public class EngineAnalyticsConstant {
    public static String fireBasePrefix = "VidMaker";
}
