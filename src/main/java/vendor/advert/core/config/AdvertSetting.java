/*
 * Holds the app name, which appears in the splash agreement text, and the ad server base URL,
 * which is not final so tests can point it at their own server.
 */
package vendor.advert.core.config;

public class AdvertSetting {

    public static final String APP_NAME = "宠物猫狗交流";

    /** The ad server: the system property advert.server, by default the stand-in on this machine. */
    public static String SERVER_URL = System.getProperty("advert.server", "http://127.0.0.1:8089/");
}
