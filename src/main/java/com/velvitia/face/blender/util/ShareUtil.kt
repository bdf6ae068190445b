/*
 * Shares one JPEG file through a system chooser. The path becomes a FileProvider content URI, read
 * access is granted to each app that resolves the chooser intent, and a launch error of type
 * AndroidRuntimeException is reported in a dialog.
 */
package com.velvitia.face.blender.util

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.util.AndroidRuntimeException
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import java.io.File

object ShareUtil {

  fun shareFile(activity: Activity, filePath: String?) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    // The authority is the package name plus ".provider", which must match a declared provider.
    // getUriForFile throws IllegalArgumentException for a file outside the provider's configured
    // paths.
    val uri = FileProvider.getUriForFile(
        activity.applicationContext,
        activity.applicationContext.packageName + ".provider",
        File(filePath))

    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.type = "image/jpeg"
    // Putting the URI in ClipData lets the grant flag apply to it when the target activity starts.
    shareIntent.clipData = ClipData.newRawUri("", uri)
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

    val chooser = Intent.createChooser(shareIntent, "Share File")
    // API 33 and later need the ResolveInfoFlags overload. Both branches list the chooser's
    // matching activities so that each package gets an explicit read grant.
    val resInfoList: List<ResolveInfo> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          activity.packageManager.queryIntentActivities(
            chooser, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
          @Suppress("DEPRECATION")
          activity.packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
        }
    for (resInfo in resInfoList) {
      activity.grantUriPermission(
        resInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    try {
      activity.startActivity(chooser)
    } catch (e: AndroidRuntimeException) {
      val dlgBuilder = AlertDialog.Builder(activity)
      dlgBuilder.setMessage("Activity failed to start, please try again later.")
      // The OK button has an empty handler, so it only dismisses the dialog.
      dlgBuilder.setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int -> }
      dlgBuilder.show()
    }
  }
}
