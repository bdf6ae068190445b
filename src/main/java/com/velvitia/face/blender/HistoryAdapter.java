/*
 * Keeps the paths of previously used face images for a grid of square thumbnails. Whenever the
 * list is non-empty, index 0 holds a null placeholder that is drawn as a new-person icon, and the
 * newest path sits at index 1.
 */
package com.velvitia.face.blender;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvitia.base.cache.ImageLoader;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.LogUtil;

import java.util.ArrayList;

class HistoryAdapter extends BaseAdapter {
    
	private Context context = null;
	final SelectActivity activity;

	private ImageLoader imageLoader = null;
	ArrayList<String> history = new ArrayList<String>();
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	int width = 0;

	public HistoryAdapter(SelectActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		
		imageLoader = new ImageLoader(context);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		width = display.getWidth();
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		if (history.size() <= position) {
			return null;
		}
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void clearHistory() {
		history.clear();
	}
	
	private void addPlaceholder(){
		 history.add(null);
	}
	
	private void insertHistory(String path){
		if (history.size() == 0)
			addPlaceholder();
		
		// Index 1 puts the path right after the placeholder, ahead of older paths.
		history.add(1,path);
		
	}

	/**
	 * Returns true for a new path, and false when the path was already present and only moved up.
	 * For example, [null, A, B] with B becomes [null, B, A] and returns false; with C it becomes
	 * [null, C, B, A] and returns true.
	 */
	public boolean addHistory(String path) {
		
		for (int i = 0; i < history.size(); i++) {
			String hpath = history.get(i);
			if (hpath != null && hpath.equals(path)) {
				insertHistory(history.remove(i)); // make it latest
				return false;
			}
		}
		insertHistory(path);
		LogUtil.log("addhistory : " + path + " history size : " + history.size());
		return true;
	}

	public void removeHistory(String path) {
		// The null placeholder never matches, so it stays at index 0.
		for (int i = 0; i < history.size(); i++) {
			String hpath = history.get(i);
			if (hpath != null && hpath.equals(path)) {
				history.remove(i);
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// New views are 70 dp square with 7 dp padding and are centre-cropped; recycled views are
		// reused as they are.
		if (convertView == null) {
			imageView = new ImageView(context);
			int sz = DisplayUtil.dpToPx(context, 70);
			int padding = DisplayUtil.dpToPx(context, 7);
			imageView.setLayoutParams(new AbsListView.LayoutParams(sz, sz));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(padding, padding, padding, padding);
		} else {
			imageView = (ImageView) convertView;
		}

		if (position < history.size()) {
			String path = history.get(position);

			if (path != null) {
				// A recycled view may still carry the placeholder icon as background, so it is
				// cleared here; the placeholder branch likewise clears any old image.
				imageView.setBackground(null);
				imageLoader.displayImage(path, imageView);
			} else {
				imageView.setImageDrawable(null);
				imageView.setBackgroundResource(R.drawable.icon110_new_person);
			}
		}
		return imageView;
	}
}
