/*
 * Decides whether a URL should open outside the app and launches it through ACTION_VIEW intents.
 * Also owns the SDK's SharedPreferences file. Every preference read here goes through getPrefs,
 * which, once per process, copies the ad id, limited flag, cache time, SDK id and rwb timestamp
 * from the default preferences when the SDK file lacks them. HTTP URLs go to an external browser
 * when the network security policy blocks cleartext to their host, either checked up front or
 * after a WebView error. tryRwbLaunch sends a URL carrying rwb=1 to the single default browser at
 * most once per 24 hours.
 */
package com.kakao.adfit.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.security.NetworkSecurityPolicy
import android.webkit.WebViewClient
import com.kakao.adfit.report.ErrorReporter
import java.util.UUID

object BrowserLauncher {

    private const val PREFS_NAME = "com.kakao.adfit.preference"
    private const val PROPERTY_ADFIT_ADID = "adfit_adid"
    private const val PROPERTY_ADFIT_LIMITED = "adfit_limited"
    private const val PROPERTY_ADFIT_CACHED_TIME = "adfit_cached_time"
    private const val PROPERTY_ADFIT_SDKID = "adfit-sdkid"
    private const val PREF_RWB_TIME = "adfit-rwbdt"

    /** 하루 (ms) */
    private const val RWB_EXPIRATION = 24 * 60 * 60 * 1000L

    var adLimitedOverride: Boolean? = null
    var rwbOverride: Boolean? = null

    /**
     * Process-wide flag. Once set, getPrefs stops looking at the default preferences, even if
     * nothing was copied.
     */
    private var prefsMigrated = false

    fun getDisplayUrl(): String {
        return UrlResolver.resolve("https://display.ad.example/") ?: ""
    }

    /**
     * HTTP fallback 처리
     * cleartext 정책에 의해 HTTP 가 차단되면 시스템 브라우저로 fallback
     */
    fun openInBrowser(context: Context, url: Uri): Boolean {
        // Returns false without launching when no fallback is needed or when no activity handles
        // the URL.
        return if (needsBrowserFallback(context, url)) {
            startExternalBrowser(context, url)
        } else {
            false
        }
    }

    /**
     * Only the ad id and limited flag together trigger migration; the other keys are copied along
     * with them.
     */
    private fun hasAdPrefs(preferences: SharedPreferences): Boolean {
        return preferences.contains(PROPERTY_ADFIT_ADID) && preferences.contains(PROPERTY_ADFIT_LIMITED)
    }

    fun getOrCreateSdkId(context: Context): String {
        val preferences = getPrefs(context)
        // A missing or blank id is replaced with a random UUID. The UUID is saved with apply,
        // which writes asynchronously, and the new id is returned at once.
        return preferences.getString(PROPERTY_ADFIT_SDKID, null).let {
            if (it.isNullOrBlank()) {
                val newKey = UUID.randomUUID().toString()
                preferences.edit()
                    .putString(PROPERTY_ADFIT_SDKID, newKey)
                    .apply()
                newKey
            } else {
                it
            }
        }
    }

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE.
        val preferences = context.getSharedPreferences(PREFS_NAME, 0)
        if (!prefsMigrated) {
            // Values are copied only when the SDK file lacks the ad keys and the default file has
            // both, so existing SDK values are never overwritten.
            if (!hasAdPrefs(preferences)) {
                // default preference에 값이 있으면 복원
                val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                if (hasAdPrefs(defaultPrefs)) {
                    val editor = preferences.edit()
                        .putString(PROPERTY_ADFIT_ADID, defaultPrefs.getString(PROPERTY_ADFIT_ADID, ""))
                        .putBoolean(PROPERTY_ADFIT_LIMITED, defaultPrefs.getBoolean(PROPERTY_ADFIT_LIMITED, true))
                        .putLong(PROPERTY_ADFIT_CACHED_TIME, defaultPrefs.getLong(PROPERTY_ADFIT_CACHED_TIME, 0L))

                    if (defaultPrefs.contains(PROPERTY_ADFIT_SDKID)) {
                        editor.putString(PROPERTY_ADFIT_SDKID, defaultPrefs.getString(PROPERTY_ADFIT_SDKID, ""))
                    }
                    if (defaultPrefs.contains(PREF_RWB_TIME)) {
                        editor.putLong(PREF_RWB_TIME, defaultPrefs.getLong(PREF_RWB_TIME, 0L))
                    }

                    editor.apply()
                }
            }
            prefsMigrated = true
        }

        return preferences
    }

    fun getRwbTime(context: Context): Long {
        return getPrefs(context).getLong(PREF_RWB_TIME, 0L)
    }

    private fun startDefaultBrowser(context: Context, uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setData(uri)
        try {
            // Exactly one match means a single default handler. With none or several matches the
            // method returns false.
            val defaultBrowsers = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (defaultBrowsers.size == 1) {
                val packageName = defaultBrowsers.first().activityInfo.packageName
                // Pinning the package makes the intent open only in that browser.
                intent.`package` = packageName
                // NEW_TASK is required when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                AdLog.log("Start Default Browser: $packageName")
                context.startActivity(intent)
                return true
            }
        } catch (ignored: Throwable) {
        }
        // Any failure, including an exception from queryIntentActivities or startActivity, ends in
        // false.
        return false
    }

    private fun startExternalBrowser(context: Context, uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setData(uri)
        try {
            val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Unlike startDefaultBrowser, any number of handlers is accepted and no package is
            // set, so the system picks the handler or offers a chooser.
            if (activities.isNotEmpty()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                AdLog.log("Start External Browser")
                context.startActivity(intent)
                return true
            }
        } catch (ignored: Throwable) {
        }
        return false
    }

    /** 외부 브라우저로 열기 */
    fun openExternal(context: Context, url: String): Boolean {
        val uri = parseUri(url) ?: return false
        return startExternalBrowser(context, uri)
    }

    /** HTTP fallback 이 필요하면 외부 브라우저로 열기 */
    fun openWithFallback(context: Context, url: String): Boolean {
        val uri = parseUri(url) ?: return false
        return openInBrowser(context, uri)
    }

    private fun parseUri(
        url: String,
    ): Uri? {
        return try {
            // The catch turns any exception from parsing into null, so callers return false.
            Uri.parse(url)
        } catch (ex: Exception) {
            null
        }
    }

    private fun isCleartextError(errorCode: Int, description: String?): Boolean {
        // Only ERROR_UNKNOWN with a description counts. The regex dots match any single character,
        // so "cleartext not permitted" and "CLEARTEXT_NOT_PERMITTED" both match.
        if (errorCode == WebViewClient.ERROR_UNKNOWN && description != null) {
            if (description == "ERR_CLEARTEXT_NOT_PERMITTED") return true
            return Regex("cleartext.not.permitted", RegexOption.IGNORE_CASE).containsMatchIn(description)
        }
        return false
    }

    fun isUnsafeScheme(url: String): Boolean {
        val uri = parseUri(url)
        val scheme = uri
            ?.scheme?.replace(Regex("\\s+"), "")
        return scheme.isNullOrEmpty() ||
                scheme.startsWith("javascript", ignoreCase = true) ||
                scheme.startsWith("data", ignoreCase = true) ||
                scheme.startsWith("file", ignoreCase = true)
    }


    /**
     * 시스템 브라우저로 fallback 필요 여부 확인
     */
    fun needsBrowserFallback(context: Context, url: Uri): Boolean {
        // Qualifies only for http, with targetSdkVersion at O (26) or higher, when the policy
        // blocks cleartext to this host.
        val scheme = url.scheme?.lowercase()
        return scheme == "http" &&
                context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O &&
                !isCleartextAllowed(url)
    }

    fun shouldFallback(errorCode: Int, description: String?, failingUrl: Uri): Boolean {
        val scheme = failingUrl.scheme?.lowercase()
        // Unlike needsBrowserFallback, targetSdkVersion is not checked. Either a cleartext error
        // from the WebView or a blocking policy is enough.
        return scheme == "http" && (isCleartextError(errorCode, description) || !isCleartextAllowed(failingUrl))
    }

    /**
     * rwb 매개변수를 처리한다.
     * `rwb=1` 매개변수가 있으면 하루에 한번만 기본 브라우저로 이동한다.
     */
    fun tryRwbLaunch(context: Context, url: String): Boolean {
        try {
            // A stored time of 0 (never launched) always passes the 24-hour check. Within 24 hours
            // of the last stamp nothing is launched.
            val rwbTime = getRwbTime(context)
            val now = System.currentTimeMillis()
            if (now - rwbTime < RWB_EXPIRATION) {
                return false
            }
            val uri = Uri.parse(url)
            if (uri.getQueryParameter("rwb") == "1") {
                // The stamp is written before the launch, so a failed launch still uses up the
                // day.
                getPrefs(context).edit().putLong(PREF_RWB_TIME, System.currentTimeMillis()).apply()
                if (startDefaultBrowser(context, uri)) {
                    return true
                }
            }
        } catch (ex: Throwable) {
            // Errors are reported, and the method returns false.
            ErrorReporter.report(ex)
        }
        return false
    }

    /**
     * 네트워크 에러 시 필요시 브라우저로 이동
     * @return true면 브라우저로 이동함
     */
    fun openOnError(
        context: Context,
        errorCode: Int,
        description: String?,
        failingUrl: Uri,
    ): Boolean {
        return if (shouldFallback(errorCode, description, failingUrl)) {
            startExternalBrowser(context, failingUrl)
        } else {
            false
        }
    }

    /** URL 문자열용 */
    fun openOnErrorUrl(
        context: Context,
        errorCode: Int,
        description: String?,
        failingUrl: String,
    ): Boolean {
        val uri = parseUri(failingUrl) ?: return false
        return openOnError(context, errorCode, description, uri)
    }

    private fun isCleartextAllowed(uri: Uri): Boolean {
        return when {
            // From N on, the policy is checked per host; a URI with no host counts as allowed.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> NetworkSecurityPolicy.getInstance()
                .isCleartextTrafficPermitted(uri.host ?: return true)

            // M has only the app-wide setting. Older versions have no cleartext policy, so the
            // result is true.
            Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted

            else -> true
        }
    }

}
