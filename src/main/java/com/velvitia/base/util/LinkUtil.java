package com.velvitia.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links (web pages and store pages) in the app that handles them.
 */
public final class LinkUtil {

    private LinkUtil() {
    }

    /**
     * Starts an ACTION_VIEW intent for uri. The context may be the application's, so the intent
     * starts in a new task. Without an app for the link nothing opens.
     */
    public static void openUrl(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on this device handles the link
        }
    }
}
