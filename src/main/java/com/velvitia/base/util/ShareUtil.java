package com.velvitia.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.widget.Toast;

/**
 * Sharing helpers of the base library; sending a file is util.ShareUtil.shareFile.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /**
     * Has the media scanner index a saved JPEG, so galleries show it, and tells the user where it is.
     */
    public static void notifyImageSaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
        Toast.makeText(context, "Saved : " + path, Toast.LENGTH_SHORT).show();
    }
}
