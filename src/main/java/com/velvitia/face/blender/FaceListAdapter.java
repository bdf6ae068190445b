/*
 * Shows the chosen faces followed by one add tile, and keeps that tile last by inserting new paths
 * just before it. items is the caller's list itself: the constructor appends the tile to it, and
 * later edits change it in place.
 */
package com.velvitia.face.blender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvitia.base.cache.ImageLoader;

import java.util.List;

class FaceListAdapter extends ArrayAdapter {

	final SelectActivity activity;

	List items = null;
	private ImageLoader imageLoader = null;

	public FaceListAdapter(SelectActivity activity, Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		items = objects;

		if (imageLoader != null) {
			imageLoader.recycleAll();
			imageLoader = null;
		}
		imageLoader = new ImageLoader(context);
		imageLoader.imageSize = 100;

		// add button
		FaceItem item = new FaceItem(activity);
		// Stores a drawable id in kind to mark the add tile; other code only tests kind > 0.
		item.kind = R.drawable.icon_add;
		items.add(item);

	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public FaceItem getEntry(int position) {
		if (position >= items.size()) return null;
		return (FaceItem)items.get(position);
	}

	public void removeByPath(String path) {
		for (int i = 0; i < items.size(); i++) {
			// The add tile's path is null, so it never matches and is never removed here.
			if (((FaceItem)items.get(i)).path != null && ((FaceItem)items.get(i)).path.equals(path)) {
				items.remove(i);
				break;
			}
		}
	}

	public void addPath(String path) {
		for (int i = 0; i < items.size(); i++) {
			FaceItem item = (FaceItem) items.get(i);
			// Duplicates are ignored, e.g. adding A to [A, add] leaves the list as is.
			if (item.kind == 0 && item.path != null && item.path.equals(path)) {
				return;
			}
		}

		FaceItem item = new FaceItem(activity);
		item.path = path;
		// size - 1 is the add tile's index, so [A, add] plus B becomes [A, B, add]. This relies on
		// the tile the constructor added.
		items.add(items.size() - 1, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		ImageView imageView = view.findViewById(R.id.listface_iv);

		if (position < items.size()) {
			FaceItem item = (FaceItem) items.get(position);
			if (item.kind > 0) {
				// The size includes the add tile, so with maxFaces() of 3 the lock shows once
				// three faces exist (size 4 > 3).
				if (items.size() > activity.maxFaces()) {
					imageView.setImageResource(R.drawable.icon_lock);
				} else {
					imageView.setImageResource(R.drawable.btn_add_pack);
				}
			} else {
				imageLoader.displayImage(item.path, imageView);
			}
		}
		return view;
	}
}
