package com.velvitia.face.blender.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.velvitia.face.blender.R

class HistoryAdapter(context: Context, layoutResId: Int, imageResId: Int, textResId: Int, var history: ArrayList<String>) : BaseImageAdapter(context, layoutResId, imageResId, textResId) {

    private fun insertHistory(path: String) {
        // An empty list gets a blank entry first, so the newest path always lands at index 1 with
        // the blank placeholder kept at index 0.
        if (history.size == 0) {
            history.add("")
        }
        // Insert at position 1 (after the empty placeholder entry at position 0)
        history.add(1, path)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (position >= 0 && position < history.size) {
            val item = history[position]
            // A blank entry binds the new-person icon instead of loading a path.
            if (item.isNotEmpty()) {
                Glide.with(context).load(item).into(holder.imageView)
            } else {
                Glide.with(context).load(R.drawable.icon110_new_person).into(holder.imageView)
            }
        }
        holder.itemView.isSelected = selectedPosition == position
        super.onBindViewHolder(holder, position)
    }

    /**
     * Moves the path to the top of the history. If the path exists, remove it and
     * reinsert at the top. If not, insert at the top.
     * @return true if the path was newly added, false if it already existed
     */
    fun toggleHistory(path: String): Boolean {
        // Check if path already exists in history
        for (i in history.indices) {
            // An existing path is moved to index 1 rather than duplicated. Only the first match
            // moves, and returning inside the loop avoids using indices after the list changed.
            if (history[i] == path) {
                val item = history.removeAt(i)
                insertHistory(item)
                return false
            }
        }
        insertHistory(path)
        return true
    }

    fun removeHistory(path: String) {
        for (i in history.indices) {
            if (history[i] == path) {
                history.removeAt(i)
                return
            }
        }
    }

    fun clearHistory() {
        // This also drops the blank placeholder; the next insert adds it back.
        history.clear()
    }

    override fun getItemCount(): Int = history.size
}
