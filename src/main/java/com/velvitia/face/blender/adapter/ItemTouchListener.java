/*
 * Turns touches on RecyclerView children into item click and long-click callbacks through a
 * GestureDetector. A tap is reported from onInterceptTouchEvent when the detector returns true for
 * an event, while a long press is reported from the detector's own callback.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchListener implements RecyclerView.OnItemTouchListener {

	public interface ItemClickListener {
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

	private ItemClickListener clickListener;
	GestureDetector gestureDetector;

	public ItemTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public void onLongPress(MotionEvent e) {
				View longPressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (longPressedView != null && clickListener != null) {
					clickListener.onItemLongClick(longPressedView, recyclerView.getChildAdapterPosition(longPressedView));
				}
			}
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true makes the detector return true on the tap's up event, which the
				// interceptor treats as a click.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View childView = rv.findChildViewUnder(e.getX(), e.getY());
		// The detector only sees events that land on a child while a listener is set; returning
		// true claims the event from the RecyclerView.
		if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
			clickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
