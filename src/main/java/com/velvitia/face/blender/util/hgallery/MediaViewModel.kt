/*
 * Holds gallery screen state across configuration changes. rebuildItems reduces sourceItems to one
 * copied entry per bucket name, keeping the first item of each bucket in source order, so a
 * newest-first list yields each bucket's newest item.
 */
package com.velvitia.face.blender.util.hgallery

import android.graphics.Point
import android.net.Uri
import androidx.lifecycle.ViewModel

class MediaViewModel : ViewModel() {
    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_LOADED = 2

    }

    var isReady = false
    var isLoading = false
    var sourceItems: List<MediaStoreData>? = null
    var items = mutableListOf<MediaStoreData>()
    var uri: Uri? = null
    var thumbnailSize = Point(1024, 1024)
    var maxSize = Point(1024, 1024)
    var index: Int = -1
    var pendingIndex = -1
    var filter: String = ""

    var count: Int = 0

    /**
     * A null item counts as a duplicate and is skipped; each check scans every item kept so far.
     */
    private fun isDuplicate(item: MediaStoreData?): Boolean {
        if (item == null) return true
        items.forEach { v ->
            if (item.getBucketName() != null && v.getBucketName() != null) {
                if (item.getBucketName()!! == v.getBucketName()) {
                    return true
                }
            }
        }
        return false
    }

    fun rebuildItems() {
        // When sourceItems is null, the current items are left untouched.
        val si = sourceItems ?: return
        items.clear()
        si.forEach { f ->
            if (!isDuplicate(f)) {
                val mf = MediaStoreData(f)
                items.add(mf)
            }
        }
    }
}
