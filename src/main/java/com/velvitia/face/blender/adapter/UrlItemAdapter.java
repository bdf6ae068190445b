/*
 * RecyclerView adapter over the caller's list of UrlItem, keyed by itemId, that loads each cell's
 * image with Glide and shows its title. Items are added only for new ids and removed by id, and
 * selection comes from BaseItemAdapter.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class UrlItemAdapter extends BaseItemAdapter {
	List<UrlItem> items;
	int maxCount;
	/**
	 * Glide cache key applied to URL loads, so a different signature makes the same URL load again
	 * instead of reusing a cached image.
	 */
	com.bumptech.glide.load.Key signature;
	private int minWidth = 0;
	private int minHeight = 0;

	public UrlItemAdapter(Context context, int itemLayoutId, int imageViewId, int textViewId
			, List<UrlItem> items, int maxCount, com.bumptech.glide.load.Key signature) {
		super(context, itemLayoutId, imageViewId, textViewId);
		this.items = items;
		this.maxCount = maxCount;
		this.signature = signature;
	}

	public void addItem(int itemId, int imageResId, String imageUrl, String title) {
		for (int i = 0; i < items.size(); i++) {
			UrlItem item = items.get(i);
			// Duplicate ids are ignored, keeping ids unique for removeItem, which drops only the
			// first match.
			if (itemId == item.itemId) return;
		}

		UrlItem item = new UrlItem();
		item.itemId = itemId;
		item.imageResId = imageResId;
		item.imageUrl = imageUrl;
		item.title = title;
		items.add(item);
	}

	public UrlItem getItem(int position) {
		if (position >= items.size()) return null;
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {

		TextView textView = holder.textView;
		ImageView imageView = holder.imageView;

		if (position < items.size()) {
			UrlItem item = items.get(position);
			if (item != null) {
				// A positive resource id is loaded instead of the URL; with neither set, no load
				// starts for this view.
				if (item.imageResId > 0) {
					Glide.with(context).load(item.imageResId).into(imageView);
				} else {
					if (item.imageUrl != null && item.imageUrl.length() > 0) {
						((RequestBuilder) Glide.with(context).load(item.imageUrl).signature(signature)).into(imageView);
					}
				}
				textView.setText(item.title);
			}
		}
		holder.itemView.setSelected(selectedPosition == position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void removeItem(int itemId) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).itemId == itemId) {
				items.remove(i);
				return;
			}
		}
	}
}
