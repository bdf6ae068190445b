/*
 * Copies the current start tag of an XmlPullParser, meaning its name and its attribute name/value
 * pairs held in parallel arrays, so they can still be read after the parser moves on. text begins
 * empty and is left for callers to fill.
 */
package com.velvitia.face.blender.network

import org.xmlpull.v1.XmlPullParser

class XmlElement(parser: XmlPullParser) {

    @JvmField
    var tagName: String
    @JvmField
    var text: String = ""

    var attributeNames: Array<String?>? = null
    var attributeValues: Array<String?>? = null

    init {
        tagName = parser.getName()

        val attributeCount = parser.getAttributeCount()
        // Both arrays stay null when the tag has no attributes.
        if (attributeCount != 0) {
            attributeNames = arrayOfNulls(attributeCount)
            attributeValues = arrayOfNulls(attributeCount)

            for (i in 0 until attributeCount) {
                attributeNames!![i] = parser.getAttributeName(i)
                attributeValues!![i] = parser.getAttributeValue(i)
            }
        }

    }

    /**
     * Searches the names in order and returns the value of the first match. It returns null when
     * nothing matches or the tag had no attributes.
     */
    fun getAttributeValue(attrName: String): String? {
        if (attributeNames != null) {
            val nCount = attributeNames!!.size
            for (i in 0 until nCount) {
                if (attributeNames!![i].equals(attrName)) {
                    return attributeValues!![i]
                }
            }
        }
        return null
    }
}
