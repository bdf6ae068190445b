/*
 * Runs the SDK's setup once per process. It throws SecurityException when NetworkPermissions.check
 * fails, then initializes logging, the cache and error reporting in that order.
 */
package com.kakao.adfit.util

import android.content.Context
import com.kakao.adfit.report.ErrorReporter

object SdkInitializer {

    private var initialized = false

    private fun setup(context: Context) {
        if (!NetworkPermissions.check(context)) {
            throw SecurityException(
                "Ensure that you add the INTERNET, " +
                        "ACCESS_NETWORK_STATE in your AndroidManifest.xml"
            )
        }
        AdLog.initialize(context)
        AdCache.instance.prepare(context)
        ErrorReporter.initialize(context)
    }

    fun initialize(context: Context) {
        if (initialized) return
        // The flag is set before setup, so if setup throws, later calls return without retrying.
        initialized = true
        setup(context)
    }

}
