// Stand-in for the ad engine's server settings.
package engine.app.server.v2;

/**
 * Settings the ad engine would fetch from its server.
 */
public class Slave {
    /**
     * "1" puts the banner at the footer; here it is never "1".
     */
    public static String ETC_1 = "0";
}
