package com.velvitia.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Sharing and installed-app checks.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the app that a store link ("market://details?id=PACKAGE") points at is installed. A
     * link without "id=" names no app and counts as not installed.
     */
    public static boolean isMarketInstalled(Activity activity, String marketUri) {
        int idx = marketUri.indexOf("id=");
        if (idx < 0) {
            return false;
        }
        String packageName = marketUri.substring(idx + 3);
        int end = packageName.indexOf('&');
        if (end >= 0) {
            packageName = packageName.substring(0, end);
        }
        return isAppInstalled(activity, packageName);
    }
}
