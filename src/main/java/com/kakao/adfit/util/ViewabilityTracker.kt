/*
 * Polls on the main looper until a view has stayed enough on screen for a set time, then calls
 * onViewable once. startTracking posts message 0, and each handling runs checkExposure, which
 * either fires the callback and stops or schedules itself again after pollInterval.
 * ExposureCalculator measures exposure from the view, the minimum size and the density. The
 * tracker keeps the start time of the current qualifying run and the last logged ratio. Builder
 * supplies defaults and needs withOnViewable before build.
 */
package com.kakao.adfit.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import kotlin.math.max

class ViewabilityTracker private constructor(builder: Builder) {

    private val name = builder.name
    private val view = builder.view
    /**
     * A negative duration becomes 0.
     */
    private val exposureDuration = max(builder.exposureDuration, 0L)
    private val ratioThreshold = clampRatio(builder.ratioThreshold)
    private val minWidth = builder.minWidth
    private val minHeight = builder.minHeight
    private val density = clampRatio(builder.density)
    private val onViewable = builder.onViewable

    /**
     * Bound to the main looper, so every exposure check runs on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> checkExposure()
            }
        }
    }

    /**
     * A fifth of the duration, but at least 500 ms: 1000 gives 500 and 5000 gives 1000.
     */
    private val pollInterval = max(exposureDuration / 5, 500L)

    /**
     * -1 means no ratio has been logged yet, so the next one is always logged.
     */
    private var lastRatio: Float = -1F
    /**
     * A value of 0 or below means no qualifying run is in progress.
     */
    private var exposureStartTime: Long = -1L

    fun startTracking() {
        // A pending check means tracking is already running, so a second call does not reset it.
        if (!handler.hasMessages(0)) {
            exposureStartTime = -1L
            lastRatio = -1F
            handler.sendEmptyMessage(0)
        }
    }

    fun stopTracking() {
        handler.removeMessages(0)
    }

    private fun checkExposure() {
        // The callback ends polling, and nothing is scheduled after it.
        if (isViewableNow()) {
            onViewable()
        } else {
            handler.sendEmptyMessageDelayed(0, pollInterval)
        }
    }

    private fun isViewableNow(): Boolean {
        // Without window focus the view counts as hidden, and both the run and the log state are
        // reset.
        if (!view.hasWindowFocus()) {
            exposureStartTime = -1L
            lastRatio = -1F
            return false
        }

        val ratio = ExposureCalculator.calculate(view, minWidth, minHeight, density).also {
            // Logs only when the ratio changes, not on every poll.
            if (lastRatio != it) {
                lastRatio = it
                if (it > 0F) {
                    val ratioStr = "%.2f%%".format(it * 100)
                    AdLog.d("${name} is exposed: ratio = $ratioStr")
                } else {
                    AdLog.d("${name} is not exposed")
                }
            }
        }

        if (ratio < ratioThreshold) {
            // 노출 영역이 모자라므로 노출 시작 시간을 초기화한다.
            exposureStartTime = -1L
            return false
        }

        val now = SystemClock.elapsedRealtime()
        // The first qualifying check only starts the run. With a 1000 ms duration and 500 ms
        // polls, the run starts at t, fails at t+500 and passes at t+1000.
        if (exposureStartTime <= 0L) {
            exposureStartTime = now
            return false
        }

        val isViewable = (now - exposureStartTime >= exposureDuration)
        return isViewable
    }

    class Builder(
        val name: String,
        val view: View,
    ) {

        var exposureDuration = 1000L
        var ratioThreshold = 0.5F
        var minWidth = dp(view.context, 200)
        var minHeight = dp(view.context, 50)
        val density = view.context.getDensityScale()

        /**
         * Must be set before build; otherwise the tracker's constructor fails when it reads the
         * property.
         */
        lateinit var onViewable: () -> Unit

        fun withOnViewable(onViewable: () -> Unit): Builder {
            this.onViewable = onViewable
            return this
        }

        fun build(): ViewabilityTracker {
            return ViewabilityTracker(this)
        }
    }

    companion object {
        // 0..1 범위 밖의 값은 가까운 경계값으로 맞춘다.
        private fun clampRatio(value: Float): Float {
            // -0.3 becomes 0 and 1.5 becomes 1; NaN fails both tests and also becomes 1.
            return if (value in 0F..1F) {
                value
            } else if (value <= 0F) {
                0F
            } else {
                1F
            }
        }

        fun Context.getDensityScale(): Float {
            return when (isTablet(this)) {
                true -> 0.72F
                false -> 0.0F
            }
        }

        private fun isTablet(context: Context): Boolean {
            return false
        }
    }

}
