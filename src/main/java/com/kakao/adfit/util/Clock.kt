/*
 * Gives the current time in milliseconds through one interface. WallClock reads
 * System.currentTimeMillis, which jumps when the device time is changed. MonotonicClock reads
 * SystemClock.elapsedRealtime, counted since boot including deep sleep. The companion returns
 * these shared singletons.
 */
package com.kakao.adfit.util

import android.os.SystemClock

interface Clock {
    fun now(): Long

    object WallClock : Clock {
        override fun now(): Long {
            return System.currentTimeMillis()
        }
    }

    object MonotonicClock : Clock {
        override fun now(): Long {
            return SystemClock.elapsedRealtime()
        }
    }

    class FakeClock : Clock {
        private var time: Long = 0

        override fun now(): Long {
            return time
        }
    }

    companion object {

        private val fakeClockLazy by lazy { FakeClock() }

        fun getWallClock(): Clock {
            return WallClock
        }

        fun getMonotonicClock(): Clock {
            return MonotonicClock
        }
    }
}
