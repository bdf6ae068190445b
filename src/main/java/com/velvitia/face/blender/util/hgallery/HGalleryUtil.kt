/*
 * Reads an image's pixel size from a content Uri without decoding its pixels, and swaps a width
 * and height pair when EXIF marks a quarter-turn rotation. getImageSizeFromUri suspends and runs
 * on the IO dispatcher, while getOrientedSize blocks the calling thread. Each one opens its own
 * stream on the Uri.
 */
package com.velvitia.face.blender.util.hgallery

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream

object HGalleryUtil {
    suspend fun getImageSizeFromUri(
        context: Context,
        imageUri: Uri
    ): Pair<Int, Int>? {
        return withContext(Dispatchers.IO) {
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(imageUri)
                val options =
                    BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // With inJustDecodeBounds set, only the header is parsed and the size lands in
                // options.outWidth and outHeight, so no bitmap is built.
                BitmapFactory.decodeStream(inputStream, null, options)
                Pair(options.outWidth, options.outHeight)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                inputStream?.close()
            }
        }
    }

    fun getOrientedSize(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int
    ):Pair<Int, Int> {
        try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            // The return inside use exits the whole function and still closes the stream; only
            // IOException is caught, so other exceptions reach the caller.
            inputStream?.use { stream ->
                val exif = ExifInterface(stream)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Example: 4000 by 3000 tagged ROTATE_90 returns 3000 by 4000, while a missing
                // tag, any other tag, a null stream or an IOException falls through to the
                // unchanged size.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    // Rotated by a quarter turn: width and height swap
                    val sourceWide = width
                    val sourceHigh = height
                    return Pair(sourceHigh, sourceWide)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Pair(width, height)
    }
}
