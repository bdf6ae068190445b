/*
 * Opens Play Store pages through the Play Store app. If the given URI cannot be handled, it
 * retries with an https details URL built from the package name taken from a market link. When
 * neither works, it shows a toast.
 */
package com.velvitia.face.blender.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object MarketLinks {
  private val logTag = " [ MarketUtil ] "

  private fun extractPackageName(marketLink: String): String? {
// market://details?id=PACKAGE_NAME&amp;hl=ko 같은 형태에서 PackageName만 추출한다.
    val regex = "market://details\\?id=([^&]+)".toRegex()
    val matchResult = regex.find(marketLink)
    return matchResult?.groupValues?.get(1)
  }

  // uri를 통해 마켓을 연다.
  fun openStoreLink(activity: Activity, uri: Uri) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = uri
      // setPackage limits resolution to the Play Store app, so a device without it throws
      // ActivityNotFoundException and takes the fallback path.
      activity.startActivity(intent.setPackage("com.android.vending"))
    } catch (e: ActivityNotFoundException) {
// 마켓 앱으로 열 수 없는 경우 패키지명을 추출해 다시 시도
      val packageName = extractPackageName(uri.toString())
      if (packageName != null) {
        openStoreByPackage(activity, packageName)
      } else {
        Toast.makeText(activity, "Error: market link not supported", Toast.LENGTH_SHORT).show()
      }
    }
  }

  fun openStoreByPackage(activity: Activity, packageName: String) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
      // This intent is also bound to the Play Store package, so failure ends in a toast rather
      // than opening a browser.
      intent.setPackage("com.android.vending")
      activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(activity, "Error: market link not supported", Toast.LENGTH_SHORT).show()
    }
  }
}
