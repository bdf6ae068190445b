/*
 * Drives an ItemParse through its JSON text. The result fields go to onResult, and the "data"
 * object, or the whole object when that key is absent, goes to parseJson.
 */
package com.velvitia.face.blender.network

import android.content.Context
import org.json.JSONObject

object ItemParser {
    fun parse(context: Context?, item_parser: ItemParse) {
        try {
            val json = JSONObject(item_parser.jsonText)
            // A response without both result keys keeps code "-1", because onResult runs only when
            // both are present.
            item_parser.resultCode = "-1"
            item_parser.resultMessage = ""
            if (!json.isNull("result") && !json.isNull("result_string")) {
                item_parser.onResult(context, json.getString("result"), json.getString("result_string"))
            }
            if (!json.isNull("data")) {
                val new_jobj = json.getJSONObject("data")
                item_parser.parseJson(new_jobj)
            } else {
                item_parser.parseJson(json)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Runs outside the try, so onFinished follows even a failed parse, whose exception is only
        // printed.
        item_parser.onFinished()
    }
}
