/*
 * Writes to logcat at debug and info level under one fixed tag.
 */
package com.velvitia.base.util;

import android.util.Log;

/**
 * Debug logging under the app's tag.
 */
public final class LogUtil {

    private static final String TAG = "FaceBlender";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String format, Object... args) {
        // The message is formatted with String.format in the default locale before logging.
        Log.i(TAG, String.format(format, args));
    }
}
