/*
 * Sizes a host view to a fixed width-to-height ratio from inside the view's onMeasure, optionally
 * capped by a maximum width and height. The host passes its measure specs to onMeasure, then reads
 * measuredWidth and measuredHeight, each of which holds a measure spec value stored by
 * storeMeasurement. Changing the ratio or a cap requests a new layout. A layout-change listener
 * requests layout again when the ratio used in the last measurement differs from the current one.
 * The window's display, tracked through attach and detach callbacks, supplies the screen size that
 * bounds the width.
 */
package com.kakao.adfit.util

import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.View.MeasureSpec

class AspectRatioLayout(
    private val view: View,
    aspectRatio: Float = 16f / 9f,
    maxWidth: Int = 0,
    maxHeight: Int = 0,
) {

    /**
     * Setting an equal value does nothing; a different one calls requestLayout so the host is
     * measured again with it. Zero or below means no ratio is applied.
     */
    var aspectRatio: Float = aspectRatio
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    /**
     * Zero or less means no width cap; see resolveSpec.
     */
    var maxWidth: Int = maxWidth
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    /**
     * Zero or less means no height cap.
     */
    var maxHeight: Int = maxHeight
        set(value) {
            if (field != value) {
                field = value
                view.requestLayout()
            }
        }

    // measured size
    var measuredWidth: Int = 0
        private set

    var measuredHeight: Int = 0
        private set

    /**
     * Set only while the view is attached to a window; when it is null, onMeasure stores the
     * capped specs without applying the ratio.
     */
    private var display: Display? = null
    /**
     * Reused buffer that getMetrics refills on each measure.
     */
    private val displayMetrics = DisplayMetrics()

    /**
     * Ratio used by the most recent onMeasure; compared with aspectRatio after each layout.
     */
    private var lastAspectRatio = 0F

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                display = v.display
            }

            override fun onViewDetachedFromWindow(v: View) {
                display = null
            }
        })

        // If aspectRatio changed after the last measure, a new layout is posted so it runs after
        // the current layout pass rather than inside it.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (hasAspectChanged()) {
                v.post {
                    v.requestLayout()
                }
            }
        }
    }

    private fun hasAspectChanged(): Boolean {
        return lastAspectRatio != aspectRatio
    }

    private fun storeMeasurement(ratio: Float, w: Int, h: Int) {
        lastAspectRatio = ratio
        measuredWidth = w
        measuredHeight = h
    }

    /**
     * Width 1920 and height 1080 give about 1.778; any non-positive side gives 0, which turns off
     * ratio sizing.
     */
    fun setAspectRatioFromRatio(width: Float, height: Float) {
        val ratio = if (width > 0 && height > 0) {
            width / height
        } else {
            0f
        }

        aspectRatio = ratio
    }

    fun setAspectRatioFromPixels(width: Int, height: Int) {
        setAspectRatioFromRatio(width.toFloat(), height.toFloat())
    }

    fun setMaxSize(maxWidth: Int, maxHeight: Int) {
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
    }

    /**
     * Tightens a spec by a positive cap unless the parent fixed the size. With a cap of 600,
     * AT_MOST 800 becomes AT_MOST 600 and UNSPECIFIED becomes AT_MOST 600; EXACTLY 800 is kept,
     * and a cap of 0 keeps any spec.
     */
    private fun resolveSpec(spec: Int, mode: Int, restriction: Int): Int {
        return if (restriction > 0 && mode != MeasureSpec.EXACTLY) {
            val size = if (mode == MeasureSpec.UNSPECIFIED) restriction
            else minOf(restriction, MeasureSpec.getSize(spec))
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
        } else {
            spec
        }
    }

    /**
     * [View.onMeasure] 메소드에서 실행되어야 한다.
     *
     * 이 메소드를 호출한 이후에 [measuredWidth] 와 [measuredHeight] 를 읽고
     * [View.setMeasuredDimension] 메소드로 사이즈를 반영하면 된다.
     *
     * @see [View.onMeasure]
     */
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // control view 에서 정확한 사이즈를 부여받았을 때는 measure 를 하지 않는다.
            storeMeasurement(aspectRatio, widthMeasureSpec, heightMeasureSpec)
            return
        }

        // maxWidth, maxHeight 을 고려한다.
        // 파라미터를 그대로 사용하거나, 지정된 최대 크기를 사용한다.
        val updatedWidthMeasureSpec = resolveSpec(widthMeasureSpec, widthMode, maxWidth)
        val updatedHeightMeasureSpec = resolveSpec(heightMeasureSpec, heightMode, maxHeight)

        val ratio = aspectRatio
        // Without a positive ratio only the capped specs are stored.
        if (ratio <= 0F) {
            storeMeasurement(ratio, updatedWidthMeasureSpec, updatedHeightMeasureSpec)
            return
        }

        val display = this.display // 화면 사이즈를 구한다
            ?: run {
                // Not attached, so no screen size is known; the capped specs are stored as they
                // are.
                storeMeasurement(ratio, updatedWidthMeasureSpec, updatedHeightMeasureSpec)
                return
            }

        val metrics = displayMetrics
        display.getMetrics(metrics)

        // Width starts at the screen's shorter side and is narrowed by the width spec's size
        // unless that spec is UNSPECIFIED. If the result is 0, the spec size alone is used; if
        // that is also 0, the capped specs are stored. Example: a 1080x1920 screen with AT_MOST
        // 720 gives 720.
        var canvasWidth = minOf(metrics.widthPixels, metrics.heightPixels).let {
            if (MeasureSpec.getMode(updatedWidthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                minOf(it, MeasureSpec.getSize(updatedWidthMeasureSpec))
            } else {
                it
            }
        }.takeIf { it > 0 }
            ?: MeasureSpec.getSize(updatedWidthMeasureSpec)
                .takeIf { it > 0 }
            ?: run {
                storeMeasurement(ratio, updatedWidthMeasureSpec, updatedHeightMeasureSpec)
                return
            }

        // Height is width divided by ratio, rounded half up: 720 at 16:9 gives 405. If a height
        // limit of 300 is smaller, height becomes 300 and width becomes 300 * 1.778 + 0.5,
        // truncated to 533.
        val canvasHeight = (canvasWidth / ratio + 0.5f).toInt().let {
            if (MeasureSpec.getMode(updatedHeightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                val heightRestriction = MeasureSpec.getSize(updatedHeightMeasureSpec)
                if (it > heightRestriction) {
                    // 높이 제한에 맞춰 너비를 다시 계산한다.
                    canvasWidth = (heightRestriction * ratio + 0.5f).toInt()
                    return@let heightRestriction
                }
            }
            it
        }

        // Only dimensions the parent did not fix are replaced with EXACTLY specs of the computed
        // size. A fixed dimension keeps its spec, so the result can differ from the ratio.
        val viewWidth = if (widthMode != MeasureSpec.EXACTLY) {
            MeasureSpec.makeMeasureSpec(canvasWidth, MeasureSpec.EXACTLY)
        } else {
            updatedWidthMeasureSpec
        }
        val viewHeight = if (heightMode != MeasureSpec.EXACTLY) {
            MeasureSpec.makeMeasureSpec(canvasHeight, MeasureSpec.EXACTLY)
        } else {
            updatedHeightMeasureSpec
        }

        storeMeasurement(ratio, viewWidth, viewHeight)
    }
}
