/*
 * Provides a RecyclerView adapter base that inflates one layout per item, finds an image view and
 * a text view in it by id, and records the item size after layout. Subclasses supply data by
 * overriding onBindViewHolder and getItemCount, which returns zero here. selectPosition stores an
 * index and rebinds every row so bindings can mark it.
 */
package com.velvitia.face.blender.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseImageAdapter(
    val context: Context,
    val layoutResId: Int,
    val imageResId: Int,
    val textResId: Int
) : RecyclerView.Adapter<BaseImageAdapter.ItemViewHolder>() {

    var itemWidth: Int = 0
    var itemHeight: Int = 0
    /**
     * -1 means no item is selected, so no bound position matches it.
     */
    var selectedPosition: Int = -1

    class ItemViewHolder(itemView: View, imageResId: Int, textResId: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the inflated layout lacks either id.
         */
        var imageView: ImageView = itemView.findViewById(imageResId)!!
        var textView: TextView = itemView.findViewById(textResId)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val holder = ItemViewHolder(view, imageResId, textResId)
        val viewTreeObserver = view.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so each holder records its size only on its
                    // first layout. Every new holder overwrites the shared fields, and until one
                    // has been laid out getItemWidthPx returns 0.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    itemWidth = view.width
                    itemHeight = view.height
                }
            })
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Subclasses override to bind item data
    }

    open fun getItemWidthPx(): Int = itemWidth

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = 0
}
