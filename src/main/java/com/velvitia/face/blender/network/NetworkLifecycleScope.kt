/*
 * Fetches JSON text with an HTTP POST on the IO dispatcher and hands it to a parser on the main
 * thread, all inside a lifecycle-bound coroutine scope. The constructor only stores the scope,
 * context, parser object and app name. execute launches a coroutine that awaits httpPost, writes
 * the result into itemParser.jsonText, then switches to Dispatchers.Main to call ItemParser.parse.
 * Because jsonText is assigned before that switch, parse reads the text from this same request.
 * When the POST yields null, a built-in JSON string takes its place.
 */
package com.velvitia.face.blender.network

import android.content.ContentValues
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkLifecycleScope(pLifeScope: LifecycleCoroutineScope, pContext: Context, pItemParse: ItemParse, pAppName: String) {
    private val TAG = "[ NetworkLifecycleScope ]"

    var itemParser: ItemParse
    var context: Context
    var appName: String

    /**
     * Coroutines started by execute run in this scope and are cancelled along with it.
     */
    var lifeScope: LifecycleCoroutineScope


    init {
        this.lifeScope = pLifeScope
        this.context = pContext
        this.appName = pAppName
        this.itemParser = pItemParse
    }

    /**
     * Returns at once, and each call starts a separate request; the network work and the parse
     * happen later inside lifeScope.
     */
    fun execute() {
        lifeScope.launch {
            // httpPost is a suspending call
            val jsonText = httpPost()

            // Must be assigned before the main-thread step below, because parse is given the
            // parser object rather than the text itself.
            itemParser.jsonText = jsonText

            withContext(Dispatchers.Main) {
                // parse(context, itemParser) in main thread
                ItemParser.parse(context, itemParser)
            }
        }
    }

    private suspend fun httpPost(): String {
        return withContext(Dispatchers.IO) {
            // Stays null when appName is empty, so post then gets no parameters at all.
            var postParams: ContentValues? = null
            if (appName.length > 0) {
                // Locale.toString gives forms such as "en_US", and that string is sent as
                // device_locale.
                val locale = context.getResources().getConfiguration().locale
                postParams = ContentValues()
                postParams.put("app_tag", appName)
                postParams.put("app_version", "1.4.8")
                postParams.put("device_locale", locale.toString())
            }

            // A new client is created on every call, and the blocking post runs on the IO
            // dispatcher.
            val httpPostClient = HttpPostClient()
            // The target URL comes from the parser object, so the caller chooses the endpoint
            // through itemParser.
            val answerString = httpPostClient.post(itemParser.baseUrl, postParams)

            if (null == answerString) {
                // fallback answer used when the request returns nothing
                val demoText = "{\"result\":\"0\",\"result_string\":\"suceess\",\"data\":{\"adpage_1\":12,\"adpage_2\":11,\"adpage_3\":12,\"ma_icon0\":\"http:\\/\\/promo.example\\/common\\/icon96_photosurgery.jpg\",\"ma_title0\":\"Body Plastic Surgery\",\"ma_uri0\":\"market:\\/\\/details?id=com.ster.photo.surgery\",\"ma_icon1\":\"http:\\/\\/promo.example\\/common\\/icon96_faceblender.jpg\",\"ma_title1\":\"Multi Face Blender\",\"ma_uri1\":\"market:\\/\\/details?id=com.velvitia.face.blender\",\"ma_icon2\":\"http:\\/\\/promo.example\\/common\\/icon96_facepaste.jpg\",\"ma_title2\":\"Face Paste\",\"ma_uri2\":\"market:\\/\\/details?id=com.velvitia.face.paste\",\"ma_icon3\":\"http:\\/\\/promo.example\\/common\\/icon96_facemixo.jpg\",\"ma_title3\":\"Mixo - Face affinity score\",\"ma_uri3\":\"market:\\/\\/details?id=com.ster.face.mixo\",\"ma_icon4\":\"http:\\/\\/promo.example\\/common\\/icon96_beautyselfie.jpg\",\"ma_title4\":\"Beauty Selfie\",\"ma_uri4\":\"market:\\/\\/details?id=com.velvitia.photo.selfie\",\"ma_icon5\":\"http:\\/\\/promo.example\\/common\\/icon96_animalmorph.jpg\",\"ma_title5\":\"Zooface - GIF Animal Morph\",\"ma_uri5\":\"market:\\/\\/details?id=com.ster.animal.morph\",\"ma_count\":6,\"spbicon_0\":\"http:\\/\\/promo.example\\/common\\/icon96_beautyselfie.jpg\",\"spbtitle_0\":\"Beauty Selfie\",\"spburi_0\":\"market:\\/\\/details?id=com.velvitia.photo.selfie\",\"spbicon_1\":\"http:\\/\\/promo.example\\/common\\/icon96_facepaste.jpg\",\"spbtitle_1\":\"Face Paste\",\"spburi_1\":\"market:\\/\\/details?id=com.velvitia.face.paste\",\"spbicon_2\":\"http:\\/\\/promo.example\\/common\\/icon96_photosurgery.jpg\",\"spbtitle_2\":\"Body Plastic Surgery\",\"spburi_2\":\"market:\\/\\/details?id=com.ster.photo.surgery\",\"spbicon_3\":\"http:\\/\\/promo.example\\/common\\/icon96_animalmorph.jpg\",\"spbtitle_3\":\"Zooface - GIF Animal Morph\",\"spburi_3\":\"market:\\/\\/details?id=com.ster.animal.morph\",\"spbicon_4\":\"http:\\/\\/promo.example\\/common\\/icon96_faceblender.jpg\",\"spbtitle_4\":\"Multi Face Blender\",\"spburi_4\":\"market:\\/\\/details?id=com.velvitia.face.blender\",\"spb_count\":5}}"
                // httpPost never returns null, so jsonText is always set to JSON text even when the
                // request yields nothing.
                return@withContext demoText
            }

            return@withContext answerString
        }
    }
}
