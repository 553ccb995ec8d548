/*
 * Holds the app identity and the ad position ids read by the loaders and MioMediaManager.
 */
package org.garlebex.mio.media;

public class Constants {

    public static final String APP_KEY = "fake_app_key";
    public static final String APP_TOKEN = "fake_app_token";

    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_NAME = "天天闯关";

    public static String SPLASH_POS_ID = "0";

    public static String BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    public static String INTER_POS_ID = "YOUR_INTER_POS_ID";
    /**
     * A position id of "0" makes MioMediaManager.onActivityCreate skip that loader's init.
     */
    public static String NATIVE_POS_ID = "0";

    public static String VIDEO_POS_ID = "YOUR_VIDEO_POS_ID";

    public static String MAIN_ACTIVITY = "org.garlebex.player.PlayerMainActivity";

    public static boolean IS_BANNER_LOOP = false;

}
