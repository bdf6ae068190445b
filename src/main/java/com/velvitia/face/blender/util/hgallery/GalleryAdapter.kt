package com.velvitia.face.blender.util.hgallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.MediaStoreSignature
import com.velvitia.face.blender.GlideRequest
import com.velvitia.face.blender.GlideRequests
import com.velvitia.face.blender.R

/**
 * Grid adapter for media items. It is also its own Glide preload model and size provider, so
 * RecyclerViewPreloader can fetch upcoming thumbnails.
 */
class GalleryAdapter : RecyclerView.Adapter<GalleryAdapter.GridViewHolder>,
    ListPreloader.PreloadSizeProvider<MediaStoreData>, ListPreloader.PreloadModelProvider<MediaStoreData> {
    /**
     * The context.
     */
    var context: Context
    /**
     * The displayed items.
     */
    var items: List<MediaStoreData>?
    private var size: IntArray? = null
    var fragment: FragmentActivity?
    private var hasBackFolder = false
    var thumbnailWidth = 50
    /**
     * The thumbnail request.
     */
    var thumbnailRequest: GlideRequest<Bitmap>
    /**
     * The screen width.
     */
    var screenWidth: Int

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    fun getItem(position: Int): MediaStoreData? {
        // Returns null when there is no list or the position is at or past its end.
        return if (items != null && position < items!!.size) items!![position] else null
    }

    /**
     * Instantiates a new Picture view adapter.
     *
     * @param context the context
     */
    constructor(fragment: FragmentActivity?, context: Context, items: List<MediaStoreData>?, glideRequests: GlideRequests) {
        this.fragment = fragment
        this.context = context
        this.items = items
        // Ids come from getItemId, so RecyclerView can match holders to items across change
        // notifications.
        setHasStableIds(true)
        screenWidth = getScreenWidth(context)
        val res = context.resources
        thumbnailWidth = res.getDimensionPixelSize(R.dimen.gallery_grid_width)
        // The base request is built once. Every bind clones it, so one item's load and signature
        // never change the shared builder.
        thumbnailRequest = glideRequests
            .asBitmap()
            .d()
            .x0(R.drawable.placeholder)
            .v0(thumbnailWidth)
            .Q0(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * Sets items list.
     *
     * @param items the items
     */
    fun setItemsList(items: List<MediaStoreData>?) {
        // Only swaps the reference. No change is notified here, so the grid keeps its current rows
        // until something rebinds them.
        this.items = items
    }

    /**
     * Returns the request that preloads the thumbnail of the given item.
     *
     * @param item The item whose resource is to be loaded asynchronously.
     * @return The [RequestBuilder] that performs the preload request.
     */
    override fun getPreloadRequestBuilder(item: MediaStoreData): RequestBuilder<Drawable>? {
        val signature = MediaStoreSignature(item.mimeType, item.dateModified, item.orientation)
        return Glide.with(context)
                .load(item.uri)
                .signature(signature)
                .v0(thumbnailWidth)
    }

    /**
     * Returns an int array containing the width and height of the given view or `null` if no
     * size can be determined.
     *
     * @param item     The item for which the [View] will be displayed.
     * @param adapterPosition   The adapter position of the given item.
     * @param perItemPosition   The position of the View among displayed views for the given item.
     */
    override fun getPreloadSize(item: MediaStoreData, adapterPosition: Int, perItemPosition: Int): IntArray? {
        // Stays null until the first item view has been measured in onCreateViewHolder. Until then
        // Glide preloads nothing.
        return size
    }

    /**
     * Returns a [List] containing the items that the view at the given adapter position will be
     * used to display.
     *
     * @param adapterPosition The position of the view in its RecyclerView's adapter.
     */
    override fun getPreloadItems(adapterPosition: Int): List<MediaStoreData> {
        // Each adapter position maps to exactly one item. Throws if the list is null.
        return listOf(items!![adapterPosition])
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // With a missing or empty list, the holder keeps whatever it showed before.
        if (items == null || items!!.size == 0) return
        val res = context.resources
        val thumbWidth = res.getDimensionPixelSize(R.dimen.gallery_grid_width)
        // With a back folder, position 0 shows the back icon, so items[0] is never displayed.
        if (hasBackFolder && position == 0) {
            thumbnailRequest
                .clone()
                .n(R.drawable.icon90_directory_back)
                .into(holder.imageView)
        } else {
            val item = items!![position]
            val signature = MediaStoreSignature(item.mimeType, item.dateModified, item.orientation)
            val size = Size(thumbWidth, thumbWidth)
            thumbnailRequest
                .clone()
                .load(item.uri)
                .signature(signature)
                .into(holder.imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.fragment_hg_item, parent, false)
        // The preload size is taken once, from the first view that gets drawn. Views created after
        // that skip the listener.
        if (size == null) {
            // take the item size from the first laid out view
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Several views can be created before any is drawn, and each registers a
                    // listener. Only the first to draw records the size.
                    if (size == null) {
                        size = intArrayOf(view.width, view.height)
                    }
                    // Removed after the first pass so it runs once per view. Returning true lets
                    // the draw go ahead.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
        val gridViewHolder = GridViewHolder(view)
        return gridViewHolder
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun getItemId(position: Int): Long {
        // Gives 0 when there is no list. Otherwise the item's rowId is its stable id.
        return if (items == null) 0 else items!![position].rowId
    }

    override fun getItemViewType(position: Int): Int {
        // A single view type, so the back-folder cell shares the item layout.
        return 0
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SquaredImageView

        init {
            imageView = itemView.findViewById<View>(R.id.fgi_iv) as SquaredImageView
        }
    }

    fun setHasBackFolder(hasBackFolder: Boolean) {
        this.hasBackFolder = hasBackFolder
    }

    companion object {
        const val TAG = " [ AdapterGaller ] "
        /**
         * Number of grid columns. The fragment's layout manager uses it too.
         */
        const val SPAN_COUNT = 4
        private fun getScreenWidth(context: Context): Int {
            val display = context.resources.displayMetrics
            return display.widthPixels
        }
    }
}
