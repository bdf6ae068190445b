/*
 * Works out pixel sizes for images and for the visible screen. scaleDimension scales so that the
 * longer side equals the given size, fitWithinMax only shrinks sizes that are over a limit, and
 * getScreenSize measures the window minus its system bars. The object holds no state.
 */
package com.velvitia.face.blender.util

import android.app.Activity
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowInsets

object DisplaySizeUtil {

  @JvmStatic
  fun scaleDimension(width: Int, height: Int, size: Int): Point {
    val p = Point(0, 0)
    if (width >= height) {
      p.x = size
      p.y = (size * (height.toFloat() /width)).toInt()
    } else {
      p.x = (size * (width.toFloat() / height)).toInt()
      p.y = size
    }
    return p
  }

  /**
   * A maxDim of 0 means no limit and returns the input unchanged. Sizes that are already within
   * the limit are never enlarged, while 3000x4000 with maxDim 1000 gives 750x1000.
   */
  fun fitWithinMax(width: Int, height: Int, maxDim: Int): Point {
    val p = Point(width, height)
    if (maxDim == 0) return p

    if (maxOf(width, height) > maxDim) {
      if (width >= height) {
        p.x = maxDim
        p.y = (maxDim.toFloat() * height / width).toInt()
      } else {
        p.x = (maxDim.toFloat() * width / height).toInt()
        p.y = maxDim
      }
    }
    return p
  }

  /** 시스템 바를 제외한 화면 크기를 반환합니다. */
  fun getScreenSize(activity: Activity): Size {
    // From API 30, subtracts the system bar insets from the window bounds, counting the bars even
    // when they are hidden. Older versions fall back to the display metrics.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val metrics = activity.windowManager.currentWindowMetrics
      val insets =
        metrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

      return Size(metrics.bounds.width() - insets.left - insets.right,
          metrics.bounds.height() - insets.top - insets.bottom)
    } else {
      val metrics = DisplayMetrics()
      @Suppress("DEPRECATION") activity.windowManager.defaultDisplay.getMetrics(metrics)
      return Size(metrics.widthPixels, metrics.heightPixels)
    }
  }


}
