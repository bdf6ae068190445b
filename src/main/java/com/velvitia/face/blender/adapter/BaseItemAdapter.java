/*
 * Base RecyclerView adapter that inflates the given item layout for each holder, wraps it in an
 * ItemViewHolder built from the image and text view ids, and records an item's measured size after
 * layout; subclasses bind data and read selectedPosition.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
	protected Context context;
	protected int itemLayoutId;
	protected int imageViewId;
	protected int textViewId;
	/**
	 * Stay 0 until an inflated item finishes a layout pass, then hold the size of the last item
	 * measured.
	 */
	protected int width = 0;
	protected int height = 0;
	protected int selectedPosition = -1;

	public BaseItemAdapter(Context context, int itemLayoutId, int imageViewId, int textViewId) {
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.imageViewId = imageViewId;
		this.textViewId = textViewId;
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
		ItemViewHolder itemViewHolder = new ItemViewHolder(v, imageViewId, textViewId);

		ViewTreeObserver vto = v.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = v.getViewTreeObserver();
					// Removing the listener makes the size capture run once per inflated view, not
					// on every relayout.
					obs.removeOnGlobalLayoutListener(this);
					width = v.getWidth();
					height = v.getHeight();
				}
			});
		}
		return itemViewHolder;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Rebinds every item so both the old and new selected rows refresh.
		notifyDataSetChanged();
	}
}
