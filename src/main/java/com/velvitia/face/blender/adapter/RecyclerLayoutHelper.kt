package com.velvitia.face.blender.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.velvitia.base.util.DisplayUtil

class RecyclerLayoutHelper {

    companion object {

        /**
         * Set up a RecyclerView with a snap helper and a horizontal
         * linear layout manager that centers its items.
         */
        fun setCenteredHorizontal(
            recyclerView: RecyclerView,
            windowManager: WindowManager,
            context: Context
        ) {
            LinearSnapHelper().attachToRecyclerView(recyclerView)

            // Metrics describe the whole display, so the offset assumes the list spans the screen
            // width.
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val displayWidth = metrics.widthPixels

            // The item width is fixed at 50 dp here, not measured from a view.
            val itemViewWidthPx = DisplayUtil.dpToPx(context, 50)
            // Example: a 1080 px display and a 50 dp item at 3x density (150 px) give 540 - 75 =
            // 465 px. That is the left edge of an item centred on the display.
            val centerOffset = displayWidth / 2 - itemViewWidthPx / 2

            val layoutManager = BaseLinearLayoutManager(context, centerOffset)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
        }

        /**
         * Set up a RecyclerView with grid layout manager.
         */
        fun setGridLayout(
            recyclerView: RecyclerView,
            windowManager: WindowManager,
            context: Context,
            spanCount: Int
        ) {
            recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        }

        /**
         * Set up a RecyclerView with horizontal linear layout manager and snap helper.
         */
        fun setHorizontalLayout(
            recyclerView: RecyclerView,
            windowManager: WindowManager,
            context: Context
        ) {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            LinearSnapHelper().attachToRecyclerView(recyclerView)
        }

        /**
         * Scroll to a position and select it.
         * Sets the center offset on the layout manager if not already set.
         */
        fun scrollAndSelect(
            recyclerView: RecyclerView,
            position: Int,
            adapter: BaseImageAdapter
        ) {
            // This cast throws ClassCastException unless the layout manager is a
            // BaseLinearLayoutManager, as set by setCenteredHorizontal. The managers from
            // setGridLayout and setHorizontalLayout fail it.
            val layoutManager = recyclerView.layoutManager as BaseLinearLayoutManager
            // The base getItemWidthPx is 0 until an item view has been laid out, so an early call
            // computes the offset from a zero width.
            if (!layoutManager.centerOffsetSet) {
                layoutManager.setCenterOffset(
                    recyclerView.width,
                    adapter.getItemWidthPx()
                )
            }
            recyclerView.smoothScrollToPosition(position)
            adapter.selectPosition(position)
        }
    }
}
