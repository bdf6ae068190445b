// Stand-in for Amazon Mobile Ads (not served here): the app key and the testing and logging switches,
// which change nothing here, as no ad is ever served.
package com.amazon.device.ads;

public final class AdRegistration {

    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }
}
