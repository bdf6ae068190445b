/*
 * Launch screen that loads a configuration object and passes it to AppConfig.applyIntroConfig. The
 * object comes from a cached copy if it was fetched within the last day, otherwise from the
 * server. checkIntroCache chooses between cache and network. fetchIntroData stores the server
 * reply with a timestamp for later launches. Both paths end in launchNextScreen, which opens
 * MainActivity or CoverActivity and finishes this activity.
 */
package com.velvitia.face.blender

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.format.DateUtils
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velvitia.face.blender.network.ApiUrls
import com.velvitia.face.blender.network.ItemParse
import com.velvitia.face.blender.network.NetworkLifecycleScope
import com.velvitia.face.blender.util.AppConfig
import com.velvitia.face.blender.util.PreferenceStore
import org.json.JSONException
import org.json.JSONObject

class IntroActivity : AppCompatActivity() {
    companion object {
        private val TAG = AppConfig.tagFor(IntroActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        // Back ends the whole process, not only this activity.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            Process.killProcess(Process.myPid())
        }

        checkIntroCache()
    }

    private fun checkIntroCache() {
        val preferences = PreferenceStore(applicationContext)
        val lastCheckTime = preferences.getLong("intro_date")
        val launchCount = preferences.getLong("launch")
        // The launch counter goes up on every start, before the cache is checked.
        preferences.putLong("launch", launchCount + 1L)

        // The cached header is refreshed from the server at most once a day.
        if (Math.abs(System.currentTimeMillis() - lastCheckTime) > DateUtils.DAY_IN_MILLIS) {
            // abs also treats a stored time in the future as stale. Example: a check 25 hours ago
            // gives 90,000,000 ms, above 86,400,000, so a fetch runs.
            fetchIntroData()
        } else {
            val cachedIntro = preferences.getString("intro_data")
            try {
                val introJson = JSONObject(cachedIntro)
                AppConfig.applyIntroConfig(introJson)
                launchNextScreen()
            } catch (e: JSONException) {
                // A cached value that is not a JSON object leads to a network fetch instead of
                // opening the next screen without config.
                fetchIntroData()
            }
        }
    }

    private fun launchNextScreen() {
        // view_intro set to true opens MainActivity; otherwise CoverActivity opens.
        val destination = PreferenceStore(applicationContext).run {
            if (getBoolean("view_intro")) Intent(this@IntroActivity, MainActivity::class.java)
            else Intent(this@IntroActivity, CoverActivity::class.java)
        }
        startActivity(destination)
        // Finishing removes the intro screen from the back stack.
        finish()
    }

    private fun fetchIntroData() {
        val introParser = object : ItemParse(null) {
            override fun parseJson(rootResponse: JSONObject?) {
                PreferenceStore(applicationContext).apply {
                    putLong("intro_date", System.currentTimeMillis())
                    // The reply is stored in text form; a null reply becomes the text "null",
                    // which fails the JSONObject parse on the cache path and so triggers a fresh
                    // fetch.
                    putString("intro_data", "$rootResponse")
                }

                AppConfig.applyIntroConfig(rootResponse)
            }

            override fun onFinished() {
                // Navigation is driven by the parser's completion callback here, not by parseJson.
                launchNextScreen()
            }
        }

        introParser.baseUrl = ApiUrls.urlFor(ApiUrls.RequestType.GET_HEADER)

        NetworkLifecycleScope(
            pLifeScope = lifecycleScope,
            pContext = baseContext,
            pItemParse = introParser,
            pAppName = "Multi Face Blender"
        ).execute()
    }
}
