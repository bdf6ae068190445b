// Stand-in for Amazon Mobile Ads (not served here): the app key and the testing and logging switches.
package com.amazon.device.ads;

public final class AdRegistration {

    private static String appKey;
    private static boolean testing;
    private static boolean logging;

    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
        AdRegistration.appKey = appKey;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }
}
