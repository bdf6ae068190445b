/*
 * Builds promo app views from BannerItem lists into a LinearLayout the caller provides.
 * addListItems stacks one captioned full-width image per app. addGridItems lays out three apps per
 * row and fills short rows with blank cells. Icons load asynchronously through one shared
 * ImageLoader, and a cached icon older than a week is deleted first so it is fetched again. Each
 * item's click listener reports to the optional OnPromoClickListener, then opens the item's market
 * link through openUrl.
 */
package com.velvitia.base.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.base.cache.ImageLoader;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.LinkUtil;
import com.velvitia.face.blender.R;

import java.io.File;
import java.util.List;

/*
 * MoreAppsView displays more apps with a grid or a list of images and titles.
 */
public class MoreAppsView {
	/**
	 * This is the type string passed to the promo listener for clicks from these views.
	 */
	static final String APP_TYPE = "moreapp";
	Context context = null;
	Activity activity = null;
	ImageLoader imageLoader = null;
	OnPromoClickListener listener = null;

	public MoreAppsView(Activity activity, Context context) {
		this.context = context;
		this.activity = activity;
		// The loader decodes at 96 until addListItems changes the size.
		imageLoader = new ImageLoader(context);
		imageLoader.setImageSize(96);
	}

	public void setListener(OnPromoClickListener listener) {
		this.listener = listener;
	}

	private Context getContext() {
		return context;
	}


	public void addListItems(LinearLayout ll, List applist) {
		// This stays at 400 for every later load on this instance, including later grid calls.
		imageLoader.setImageSize(400);
		int ps = 5;
		// This is the row image height. At density 2.0 it gives 2.0 * 160 * 0.225 = 72, which is
		// then passed to dpToPx as a dp value.
		int row_hi = (int)((activity.getResources().getDisplayMetrics().density * 160) * 0.225f);
		row_hi = DisplayUtil.dpToPx(getContext(), row_hi);

		// This is the 5 dp row margin in pixels. Half of it is used as the caption padding.
		ps = DisplayUtil.dpToPx(getContext(), ps);
		for (int i = 0; i < applist.size(); i++) {
			final BannerItem item = (BannerItem)applist.get(i);
			LinearLayout ll2 = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ps, 0, ps);
			ll2.setLayoutParams(lp);
			ll2.setOrientation(LinearLayout.VERTICAL);
			ll2.setBackgroundColor(Color.argb(180, 30, 30, 30));
			ll2.setClickable(true);
			// The whole row is the click target.
			ll2.setOnClickListener(new MoreAppListClickListener(this, item));

			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp2);
			tv.setText(item.title);
			tv.setPadding(ps / 2, ps / 2, ps / 2, ps / 2);
			tv.setTextSize(16);

			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, row_hi);
			iv.setLayoutParams(lp3);
			// FIT_XY stretches the icon to full width and row_hi height and ignores the aspect
			// ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			File cacheLocation = imageLoader.getFile(item.iconPath);  // delete old cache file
			if (cacheLocation != null && cacheLocation.exists()) {
				int WEEK_SECS = 604800;  // seconds in a week
				// Example: a file written eight days ago gives 691200 seconds, which is above
				// 604800. It is deleted, so displayImage below downloads it again.
				long diffSecs = (System.currentTimeMillis() - cacheLocation.lastModified()) / 1000;
				if (diffSecs > WEEK_SECS) { // if file is a week old, delete it so it is loaded again
					cacheLocation.delete();
				}
			}
			// This runs asynchronously, so the image appears after this method returns.
			imageLoader.displayImage(item.iconPath, iv);

			ll2.addView(tv);
			ll2.addView(iv);
			ll.addView(ll2);
		}
	}

	public void addGridItems(LinearLayout ll, List apps, int tsize, boolean clrUse, int clr) {
		// 7 apps give 3 rows. 6 apps give 2, so no row holds only filler
		// cells.
		int rows = (apps.size() + 2) / 3;  // compute number of rows
		for (int i = 0; i < rows; i++) {
			LinearLayout row = new LinearLayout(getContext());
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(rowParams);
			row.setOrientation(LinearLayout.HORIZONTAL);

			// Every row gets three cells, with j as the column and idx as the app index.
			for (int j = 0; j < 3; j++) {
				int idx = i * 3 + j;
				if (idx < apps.size()) {
					final BannerItem item = (BannerItem)apps.get(idx);
					LinearLayout col = new LinearLayout(getContext());
					// Zero width with weight 1 gives each of the three cells a third of the row.
					LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					col.setLayoutParams(colParams);
					col.setPadding(10, 10, 10, 10);
					col.setGravity(Gravity.CENTER);
					col.setOrientation(LinearLayout.VERTICAL);
					col.setBackgroundResource(R.drawable.selector_more_app);
					col.setClickable(true);
					col.setOnClickListener(new MoreAppGridClickListener(this, item));

					ImageView iv = new ImageView(getContext());
					int size = 64;
					size = DisplayUtil.dpToPx(getContext(), size);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(size, size);
					iv.setLayoutParams(lp2);

					File cacheLocation = imageLoader.getFile(item.iconPath);  // delete old cache file
					if (cacheLocation != null && cacheLocation.exists()) {
						int WEEK_SECS = 604800;  // seconds in a week
						long diffSecs = (System.currentTimeMillis() - cacheLocation.lastModified()) / 1000;
						if (diffSecs > WEEK_SECS) { // if file is a week old, delete it so it is loaded again
							cacheLocation.delete();
						}
					}
					imageLoader.displayImage(item.iconPath, iv);

					TextView tv = new TextView(getContext());
					LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lp4);
					tv.setGravity(Gravity.CENTER);
					tv.setText(item.title);
					// A negative tsize, such as the -1 that addGrid passes, keeps the TextView's
					// default size.
					if (tsize >= 0) {
						tv.setTextSize(tsize);
					}

					// clr is applied only when clrUse is true, so addGrid's -1 is never used.
					if (clrUse) {
						tv.setTextColor(clr);
					}

					tv.setPadding(5, 5, 5, 5);

					col.addView(iv);
					col.addView(tv);
					row.addView(col);
				} else {
					// The filler cell has no children and no listener. It keeps the real cells in
					// the last row at a third of the width each.
					LinearLayout col = new LinearLayout(getContext());
					LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					col.setLayoutParams(colParams);
					col.setPadding(7, 7, 7, 7);
					col.setGravity(Gravity.CENTER);
					col.setOrientation(LinearLayout.VERTICAL);
					row.addView(col);
				}
			}
			ll.addView(row);
		}
	}


	public void addGrid(LinearLayout ll, List apps) {
		// This keeps the default text size and color.
		addGridItems(ll, apps, -1, false, -1);
	}


	/*
	 * Open the specified url.
	 */
	void openUrl(String uri) {
		LinkUtil.openUrl(getContext(), uri);
	}
}
