package com.velvitia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.widget.Toast;

/**
 * Sharing helpers of the base library (sending a file is util.ShareUtil.shareFile) and installed-app
 * checks.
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

    /**
     * Has the media scanner index a saved JPEG, so galleries show it, and tells the user where it is.
     */
    public static void notifyImageSaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
        Toast.makeText(context, "Saved : " + path, Toast.LENGTH_SHORT).show();
    }
}
