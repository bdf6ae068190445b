/*
 * ArrayAdapter whose backing list is the caller's own list, edited in place by item id. getView
 * lets the superclass inflate or reuse the row, then fills the image from a drawable resource or,
 * failing that, a URL through ImageLoader, and sets the title.
 */
package com.velvitia.face.blender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitia.base.listview.ImageLoader;

import java.util.List;

public class ListItemAdapter extends ArrayAdapter<ListItem> {

	List<ListItem> items;

	private ImageLoader imageLoader = null;
	private int textViewId = 0;
	private int imageViewId = 0;

	public ListItemAdapter(Context context, int resource, int textViewId, int imageViewId
			, List<ListItem> objects, int imageLoaderSetting) {
		super(context, resource, textViewId, objects);
		// The same list is shared with the superclass, so edits here change what it shows; callers
		// notify the adapter after edits.
		items = objects;
		this.textViewId = textViewId;
		this.imageViewId = imageViewId;

		imageLoader = new ImageLoader(context);
		imageLoader.setting = imageLoaderSetting;
	}

	public void addItem(int itemId, int imageResId, String imageUrl, String title) {
		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);
			// Ids stay unique: adding an id already present does nothing, even when its image or
			// title differ.
			if (itemId == item.itemId) return;
		}

		ListItem item = new ListItem();
		item.itemId = itemId;
		item.imageResId = imageResId;
		item.imageUrl = imageUrl;
		item.title = title;
		items.add(item);
	}

	public String getImagePath(String url) {
		return imageLoader.getFile(url).getAbsolutePath();
	}

	@Override
	public ListItem getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (position >= items.size()) return null;
		return items.get(position);
	}

	public void removeItem(int itemId) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).itemId == itemId) {
				items.remove(i);
				return;
			}
		}
	}

	public void clearItems() {
		items.clear();
	}

	public void setItemImageResource(int itemId, int imageResId) {
		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);
			// No break, so every item with this id is updated; addItem keeps ids unique, so
			// normally one.
			if (item.itemId == itemId)
				item.imageResId = imageResId;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		if (position < items.size()) {
			ImageView imageView = (ImageView) v.findViewById(imageViewId);
			TextView textView = (TextView) v.findViewById(textViewId);

			ListItem item = items.get(position);
			if (item != null) {
				// A positive resource id wins; the default -1 falls through to the URL, and with
				// no URL the image is cleared so a reused row shows no leftover picture.
				if (item.imageResId > 0) {
					imageView.setImageResource(item.imageResId);
				} else {
					if (item.imageUrl != null && item.imageUrl.length() > 0)
						imageLoader.displayImage(item.imageUrl, imageView);
					else
						imageView.setImageDrawable(null);
				}
				textView.setText(item.title);
			}
		}
		return v;
	}
}
