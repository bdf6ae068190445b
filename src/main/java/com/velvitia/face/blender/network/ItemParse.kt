/*
 * Holds the state of one server response: its raw JSON text, result code and message, retry and
 * pending flags, and a base URL for resolving relative image paths. Subclasses implement parseJson
 * and onFinished, which ItemParser calls. applyTag fills the result fields from XML tags and
 * handleResult fills them from JSON values.
 */
package com.velvitia.face.blender.network

import android.content.Context
import org.json.JSONObject

abstract class ItemParse(
    protected var listener: ParseListener?
) {
    private val TAG = "[ ItemParse ]"
    var itemId: String? = null
    protected var shouldRetry = true
    protected var tagName: String = ""
    protected var tagValue: String = ""
    var baseUrl: String? = null
    var cached: Boolean = false
    var errorMessage: String? = null
    var enabled: Boolean = true
    var extras: Map<*, *>? = null
    var jsonText: String = ""
    var parsed: Boolean = false
    /**
     * Starts true, and only clearPending sets it to false.
     */
    var pending: Boolean = true

    var resultCode: String = ""
    var resultMessage: String = ""
    protected var resultOk = false

    fun setBaseUrlFrom(requestType: ApiUrls.RequestType?) {
        this.baseUrl = ApiUrls.urlFor(requestType)
    }

    fun clearPending() {
        this.pending = false
    }

    protected fun resolveImageUrl(imgUrl: String): String {
        val cmdUrl = imgUrl.split("/").toTypedArray()
        val baseUrlSplit = this.baseUrl!!.split("/").toTypedArray()

        var firstDotEntry = 0
        for (sUrl in cmdUrl) {
            if (sUrl != "..") break
            firstDotEntry++
        }

        var s = baseUrlSplit[0]
        for (i in 1 until baseUrlSplit.size - 1 - firstDotEntry) {
            s = s + "/" + baseUrlSplit[i]
        }
        for (j in cmdUrl.indices) {
            if (j < firstDotEntry) continue
            s = s + "/" + cmdUrl[j]
        }
        return s
    }

    fun reset() {
    }

    // onFinished method - Takes necessary actions after parsing ends
    abstract fun onFinished()

    // parseJson method - Parses the JSON object
    abstract fun parseJson(jObj: JSONObject?)

    // parseTag method - Handles one tag of the received XML
    protected fun parseTag(context: Context?, xml_element: XmlElement) {
        applyTag(context, xml_element, true)
    }

    protected fun applyTag(context: Context?, xml_element: XmlElement, tag_open: Boolean) {
        tagName = xml_element.tagName
        val value = xml_element.text
        // A literal "null" text is stored as an empty value.
        tagValue = if (value != null && !("null" == value)) value else ""
        if (tagName == "result") {
            // "1" marks success and stops retries, "0" leaves the retry flag unchanged, and any
            // other code stops retries without success. resultCode takes the value in every case.
            if ("1" == tagValue) {
                shouldRetry = false
                resultOk = true
            } else if ("0" != tagValue) {
                shouldRetry = false
            }
            resultCode = tagValue
        } else if (tagName == "result_string") {
            resultMessage = tagValue
        }
    }

    fun onResult(context: Context?, result: String, result_string: String): Boolean {
        return handleResult(context, result, result_string)
    }

    protected fun handleResult(ctx: Context?, result: String, result_string: String): Boolean {
        resultCode = result
        resultMessage = result_string
        // Only "1" counts as success, and it reports progress 50 to the listener if one is set.
        // resultOk is left unchanged.
        if ("1" == result) {
            listener?.onProgress(50)
            return true
        }
        return false
    }
}
