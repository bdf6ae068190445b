/*
 * Loads every image row from external MediaStore on a background thread, turns each row into a
 * MediaStoreData, and hands the newest-first list to the loader framework. loadInBackground calls
 * queryImages, which passes fixed column names to queryMediaStore. deliverResult caches the list
 * in results, and the next start re-delivers it without a new query. A single
 * ForceLoadContentObserver watches both the image and video collections, so a change to either
 * triggers a reload while the loader is started, or marks content as changed for the next
 * onStartLoading. The observing flag keeps registration and unregistration paired.
 */
package com.velvitia.face.blender.util.hgallery

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader.ForceLoadContentObserver
import java.util.Collections

@Suppress("SpellCheckingInspection")
class MediaStoreDataLoader(context: Context) :
    AsyncTaskLoader<List<MediaStoreData>>(context) {

    companion object {
        private val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.ORIENTATION
        )
    }

    private var results: List<MediaStoreData>? = null
    private val observer: ForceLoadContentObserver =
        ForceLoadContentObserver()
    private var observing = false

    /**
     * Builds the API 26 query Bundle: limit and offset are added only when zero or more, so the
     * default -1 means unbounded, and sorting is always descending on the single orderBy column.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createQueryArgs(
        selection: String?, selectionArgs: Array<String>?,
        orderBy: String, limit: Int = -1, offset: Int = -1
    ): Bundle {
        val args = Bundle()
        if (limit >= 0) args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
        if (offset >= 0) args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
        args.putStringArray(
            ContentResolver.QUERY_ARG_SORT_COLUMNS,
            arrayOf(orderBy)
        )
        args.putInt(
            ContentResolver.QUERY_ARG_SORT_DIRECTION,
            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
        )
        if (selection != null) args.putString(
            ContentResolver.QUERY_ARG_SQL_SELECTION,
            selection
        )
        if (selectionArgs != null) args.putStringArray(
            ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
            selectionArgs
        )
        return args
    }

    private fun queryMediaStore(
        uri: Uri,
        projection: Array<String>,
        orderBy: String,
        idColumn: String,
        dateTakenColumn: String,
        dateModifiedColumn: String,
        mimeTypeColumn: String,
        bucketName: String,
        orientation: String,
        type: MediaStoreData.MediaType,
        limit: Int = -1,
        offset: Int = -1
    ): MutableList<MediaStoreData> {
        val data: MutableList<MediaStoreData> = ArrayList()
        val cursor : Cursor
        // Android O and later take paging and sort as Bundle arguments; older versions get them
        // appended to the sort order string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val args = createQueryArgs(
                null,
                null,
                orderBy,
                limit,
                offset
            )
            cursor = context.contentResolver.query(
                uri,
                projection,
                args,
                null
            ) ?: return data
        } else {
            // Example: orderBy date_modified with limit 20 and offset 0 gives "date_modified DESC
            // limit 20 offset 0"; with both at -1, only "date_modified DESC" remains, followed by
            // a trailing space.
            val limit_clause = (if (limit >= 0) " limit $limit" else "") +
                    (if (offset >= 0) " offset $offset" else "")
            cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                "$orderBy DESC $limit_clause"
            ) ?: return data
        }

        // The finally block closes the cursor on every path, including the early return when the
        // ID column is absent and the exception getColumnIndexOrThrow raises when a date column is
        // missing.
        try {
            val idIndex: Int
            val dateTakenIndex: Int
            val dateModifiedIndex: Int
            val mimeTypeIndex: Int
            val bucketIndex: Int
            val orientationIndex: Int

            idIndex = cursor.getColumnIndex(idColumn)
            dateTakenIndex = cursor.getColumnIndexOrThrow (dateTakenColumn)
            dateModifiedIndex = cursor.getColumnIndexOrThrow(dateModifiedColumn)
            mimeTypeIndex = cursor.getColumnIndex(mimeTypeColumn)
            bucketIndex = cursor.getColumnIndex(bucketName)
            orientationIndex = cursor.getColumnIndex(orientation)

            if (idIndex < 0) return data

            while (cursor.moveToNext()) {
                val rowId = cursor.getLong(idIndex)
                val date_taken = cursor.getLong(dateTakenIndex)
                val date_modified = cursor.getLong(dateModifiedIndex)
                val mimeType = cursor.getString(mimeTypeIndex)
                val path = Uri.withAppendedPath(uri, rowId.toString())
                var bucket : String
                if (bucketIndex < 0)
                    // Without a bucket column, the name falls back to the second-to-last Uri
                    // segment; for a row Uri ending in images/media/42 that segment is "media". A
                    // null or empty bucket value also becomes "media".
                    bucket = path.toString().split("/").let{ if(it.size > 2) it[it.size -2] else "media"}
                else
                    bucket = (if(cursor.isNull(bucketIndex)) null else cursor.getString(bucketIndex)) ?: "media"
                if (bucket.isEmpty()) bucket = "media"

                // A missing orientation column gives 0 rather than failing.
                val orientation : Int = if(orientationIndex < 0) 0 else cursor.getInt(orientationIndex)
                data.add(
                    MediaStoreData(
                        rowId, path, bucket, mimeType,
                        date_taken, date_modified, orientation, type
                    )
                )
            }
        } finally {
            cursor.close()
        }
        return data
    }

    /**
     * Queries the whole external image collection, newest modification first, with no limit or
     * offset; videos are not queried here, though their collection is observed.
     */
    private fun queryImages(): MutableList<MediaStoreData> {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return queryMediaStore(
            uri, PROJECTION,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStoreData.MediaType.IMAGE,
            -1, -1
        )
    }

    /**
     * The same observer is registered on both collections without descendant notification; the
     * flag stops repeated onStartLoading calls from registering it again.
     */
    private fun registerObservers() {
        if (!observing) {
            val resolver = context.contentResolver
            resolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, observer
            )
            resolver.registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                false, observer
            )
            observing = true
        }
    }

    private fun unregisterObservers() {
        if (observing) {
            observing = false
            // A single unregister call removes the observer from both Uris it was registered on.
            context.contentResolver.unregisterContentObserver(observer)
        }
    }
    /**
     * Sorts again in memory by date modified, newest first, even though the query already
     * requested that order.
     */
    override fun loadInBackground(): MutableList<MediaStoreData> {
        val data: MutableList<MediaStoreData> = queryImages()

        // Sort the list.
        Collections.sort(data, Comparator<MediaStoreData> { o1, o2 ->
            // Newer items first
            o2.getDateModified().compareTo(o1.getDateModified())
        })
        return data
    }

    /**
     * Results that arrive after a reset are dropped; otherwise they are cached so onStartLoading
     * can re-deliver them, but they reach the listener only while the loader is started.
     */
    override fun deliverResult(data: List<MediaStoreData>?) {
        if (isReset) {
            return
        }
        results = data
        if (isStarted) {
            super.deliverResult(data)
        }
    }

    override fun onAbandon() {
        super.onAbandon()
        unregisterObservers()
    }

    /**
     * Cancels any running load, drops the cache and stops observing, so the next start runs a
     * fresh query.
     */
    override fun onReset() {
        super.onReset()
        onStopLoading()
        results = null
        unregisterObservers()
    }

    override fun onStartLoading() {
        // Use existing results if available.
        if (results != null) {
            deliverResult(results)
        }

        // Reloads when the observer saw a change while the loader was stopped, or when nothing is
        // cached yet; a cached list is shown first and then replaced when the new load finishes.
        if (takeContentChanged() || results == null) {
            forceLoad()
        }
        registerObservers()
    }

    override fun onStopLoading() {
        cancelLoad()
    }
}
