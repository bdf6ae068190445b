/*
 * Chooses which image picker to launch from a stored string preference and the API level. It
 * returns the intent together with a flag that is true only when the intent targets the app's own
 * HGalleryActivity. A preference value of 2 picks the system photo picker, 0 picks the in-app
 * gallery, and any other positive value picks ACTION_PICK.
 */
package com.velvitia.face.blender.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import androidx.preference.PreferenceManager
import com.velvitia.face.blender.HGalleryActivity

/** 갤러리 / 시스템 이미지 선택기 인텐트 생성 유틸리티 */
object GalleryPicker {

  private fun createGalleryIntent(activity: Activity, useOldGallery: Boolean): Intent {
    val intent = Intent(activity, HGalleryActivity::class.java)
    if (!useOldGallery) {
      intent.putExtra("load_type", 2)
    }
    return intent
  }

  private fun createPickImageIntent(): Intent =
    Intent(Intent.ACTION_PICK).apply {
      setDataAndType(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    }

  private fun createPickImagesIntent(): Intent {
    // API 33 and later use the system photo picker. Earlier versions build the same ACTION_PICK
    // intent as createPickImageIntent.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Intent(MediaStore.ACTION_PICK_IMAGES).apply {
        type = "image/*"
      }
    } else {
      Intent(Intent.ACTION_PICK).apply {
        setDataAndType(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
      }
    }
  }

  /**
   * 선호도 및 API 수준을 기반으로 적절한 갤러리 선택기 인텐트와
   * 앱 내부 갤러리 액티비티를 사용하는지 여부를 반환합니다.
   */
  fun resolveGalleryIntent(activity: Activity, useOldGallery: Boolean = false): Pair<Intent, Boolean> {
    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    val defaultValue = if (Build.VERSION.SDK_INT >= 33) "2" else "0"
    // The value is stored as a string, so a non-numeric entry makes toInt throw
    // NumberFormatException.
    val picker =
        (prefs.getString("key_list_set_gallery", defaultValue) ?: defaultValue)
            .toInt()
    // Zero or a negative value means the default: 2 on API 33 and later, otherwise 0. A stored
    // "1", like any value other than 0 or 2, goes to ACTION_PICK.
    val resolvedPicker = if (picker <= 0) {
      if (Build.VERSION.SDK_INT >= 33) 2 else 0
    } else {
      picker
    }

    return when (resolvedPicker) {
      2 -> Pair(createPickImagesIntent(), false)
      0 -> Pair(createGalleryIntent(activity, useOldGallery), true)
      else -> Pair(createPickImageIntent(), false)
    }
  }
}
