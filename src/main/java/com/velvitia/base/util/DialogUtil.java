package com.velvitia.base.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert and confirm dialogs built from string resources. An icon id of 0 shows no icon.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static void showAlert(Context context, int iconId, int titleId, int messageId) {
        showAlert(context, iconId, titleId, messageId, null);
    }

    /**
     * One OK button. With a listener the dialog can only be left through OK, which runs it.
     */
    public static void showAlert(Context context, int iconId, int titleId, int messageId,
                                 DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(okListener == null)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /**
     * OK runs the listener; Cancel only closes the dialog.
     */
    public static void showConfirm(Context context, int iconId, int titleId, int messageId,
                                   DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
