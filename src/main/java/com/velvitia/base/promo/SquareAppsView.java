package com.velvitia.base.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvitia.base.cache.ImageLoader;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.Drawables;
import com.velvitia.base.util.ScreenUtil;

import java.io.File;
import java.util.List;

/*
 * SquareAppsView is akin to the more apps grid view, but for displaying square apps.
 */
public class SquareAppsView {
	/**
	 * Type reported to OnPromoClickListener for square items.
	 */
	static final String SQUARE_APP_TYPE = "moreapp_s";
	/**
	 * Gap in dp below each row and to the right of padded cells.
	 */
	static final int PADDING_DP = 5;
	Context context = null;
	Activity activity = null;
	ImageLoader imageLoader = null;
	OnPromoClickListener listener = null;

	public SquareAppsView(Activity activity, Context context) {
		this.context = context;
		this.activity = activity;
		imageLoader = new ImageLoader(context);
		// Decode size for square icons.
		imageLoader.setImageSize(150);
	}

	public void setListener(OnPromoClickListener listener) {
		this.listener = listener;
	}


	private LinearLayout createRow() {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = 
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, PADDING_DP));
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	private LinearLayout createColumn(boolean pad, float weight) {
		LinearLayout col = new LinearLayout(context);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(0, 
					LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		col.setLayoutParams(params);
		col.setOrientation(LinearLayout.VERTICAL);
		if (pad) {
			col.setPadding(0, 0, DisplayUtil.dpToPx(context, PADDING_DP), 0);
		}
		return col;
	}

	/**
	 * The weight is the item's span, so a span-2 cell is twice as wide as a span-1 cell.
	 */
	private RelativeLayout createCell(boolean pad, float weight) {
		RelativeLayout col = new RelativeLayout(context);
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(0, 
					LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		col.setLayoutParams(params);
		if (pad) {
			col.setPadding(0, 0, DisplayUtil.dpToPx(context, PADDING_DP), 0);
		}
		return col;
	}

	private ImageView createImageView(int rowSpan, int itemSize) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemSize);
		// -1 is RelativeLayout.TRUE, which centers the image in its cell.
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		iv.setLayoutParams(lp2);
		return iv;
	}


	/*
	 * Displays a grid of square images that are linked to their apps.
	 */
	public void addItems(LinearLayout ll, List apps) {
		// A null or empty list adds nothing.
		if (apps == null || apps.size() == 0) {
			return;
		}

		int itemSize = getItemSize();
		LinearLayout row = createRow();
		int cnt = 0;
		for (int i = 0; i < apps.size(); i++) {
			// The row is added to ll and replaced once its spans reach 3.
			if (cnt >= 3) {
				ll.addView(row);
				row = createRow();  // create a new row
				cnt = 0;
			}

			final SquareAppItem item = (SquareAppItem)apps.get(i);
			cnt += item.span;
			// cnt already includes this item, so an item ending at slot 3 gets no right padding.
			boolean pad = (cnt < 3);  // don't add right padding if the last column in the row
			RelativeLayout rl = createCell(pad, item.span);

			ImageView iv = createImageView(item.span, itemSize);
			File cacheLocation = imageLoader.getFile(item.iconPath);  // delete old cache file
			if (cacheLocation != null && cacheLocation.exists()) {
				int WEEK_SECS = 604800;  // seconds in a week
				long diffSecs = (System.currentTimeMillis() - cacheLocation.lastModified()) / 1000;
				if (diffSecs > WEEK_SECS) { // if file is a week old, delete it so it is loaded again
					cacheLocation.delete();
				}
			}
			imageLoader.displayImage(item.iconPath, iv);
			rl.addView(iv);

			// A second view of the same size is laid on top. It carries the selector and the click
			// handler, so press feedback draws over the icon.
			ImageView iv2 = createImageView(item.span, itemSize);
			iv2.setBackgroundResource(Drawables.selector_more_app_square);
			iv2.setClickable(true);
			iv2.setOnClickListener(new SquareAppClickListener(this, item));
			rl.addView(iv2);
			row.addView(rl);
		}

		if (row != null) {
			// When spans sum to 1 or 2, a filler cell of weight 3 - cnt fills the rest. For
			// example, cnt 2 gets a filler of weight 1.
			if (cnt < 3) {  // add a padding view to the layout so the previous column fits the parent's width
				int w = 3 - cnt;
				RelativeLayout rl = createCell(false, w);
				ImageView iv = createImageView(w, itemSize);
				rl.addView(iv);
				row.addView(rl);
			}
			ll.addView(row);
		}
	}

	/*
	 * Calculate the size of an individual item by dividing the screen width into thirds.
	 * The padding between each item is subtracted during this process.
	 */
	private int getItemSize() {
		Point size = ScreenUtil.getScreenSize(activity);
		// If dpToPx(15) is 30 px, padding is 93, and a 1080 px screen gives (1080 - 93) / 3 = 329
		// px per item.
		int padding = (int)(DisplayUtil.dpToPx(context, PADDING_DP * 3) * 3.1f);  // padding removed from the total width
		int itemSize = (int)((size.x - padding) / 3.0f);  // compute the size of each item, we will have 3 items per row
		return itemSize;
	}
}
