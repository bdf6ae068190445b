/*
 * Lists media folders, and each row shows a Glide-loaded thumbnail of its MediaStoreData and its
 * bucket name. One selected position is kept, where -1 means none. selectFolder or a row click
 * sets it, and a click rebinds the old and new rows and then tells the listener given to
 * setOnFolderClickListener. Long presses go to the listener without changing the selection.
 */
package com.velvitia.face.blender.util.hgallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.MediaStoreSignature
import com.velvitia.face.blender.R

class FolderAdapter(
    val context: Context,
    val folders: List<MediaStoreData>
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    protected var listener: Listener? = null
    protected var selectedPosition = -1

    fun setOnFolderClickListener(listener: Listener) {
        this.listener = listener
    }

    fun selectFolder(position: Int) {
        selectedPosition = position
        notifyItemChanged(position)
    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // a click selects this folder and refreshes the previous and the new selection
            itemView.setOnClickListener { view ->
                val i = selectedPosition
                selectedPosition = m()
                // The previous position is saved first, so both the old row and the new row are
                // rebound.
                notifyItemChanged(i)
                notifyItemChanged(selectedPosition)
                // The listener is skipped when the new position is -1.
                if (selectedPosition != -1) {
                    listener?.let { it.onItemClick(selectedPosition, view) }
                }
            }
            itemView.setOnLongClickListener { view ->
                val listener = listener
                listener?.onItemLongClick(m(), view)
                // Returning false reports the long press as not consumed.
                false
            }
        }
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val tv = holder.itemView.findViewById<TextView>(R.id.gallery_list_tv)
        val iv = holder.itemView.findViewById<ImageView>(R.id.gallery_list_iv)
        val item = folders[position]
        // set thumbnail
        val resources = context.resources
        // The sizes come from dimension resources on every bind and are passed to override, so
        // Glide decodes the thumbnail at that size.
        val width = resources.getDimensionPixelSize(R.dimen.gallery_grid_width)
        val height = resources.getDimensionPixelSize(R.dimen.gallery_grid_height)
        // The signature ties the cached image to the mime type, modification date and orientation,
        // so a changed file gets a new cache entry instead of the old thumbnail.
        val signature = MediaStoreSignature(item.mimeType, item.dateModified, item.orientation)
        Glide.with(context)
            .load(item.uri)
            .signature(signature)
            .d()
            .override(width, height)
            .x0(R.drawable.placeholder)
            .into(iv)
        // set title
        tv.text = item.bucketName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_hg_item_directory, parent, false)
        return FolderViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    /**
     * interface on folder item click listener
     */
    interface Listener {
        fun onItemClick(position: Int, view: View)
        fun onItemLongClick(position: Int, view: View)
    }
}
