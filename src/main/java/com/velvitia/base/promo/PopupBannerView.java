package com.velvitia.base.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.base.cache.ImageLoader;
import com.velvitia.base.ui.BannerActivity;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.base.util.ShareUtil;
import com.velvitia.face.blender.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

/*
 * A PopupBannerView allows an image to be displayed and opened to its app page.
 */
public class PopupBannerView {
	/**
	 * Type reported to OnPromoClickListener for popup banner clicks.
	 */
	static final String APP_TYPE = "pbapp";

	Context context = null;
	Activity activity = null;
	ImageLoader imageLoader = null;
	LayoutInflater inflater = null;
	OnPromoClickListener listener = null;

	public PopupBannerView(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		imageLoader.setImageSize(96);
	}

	public void setListener(OnPromoClickListener listener) {
		this.listener = listener;
	}


	/*
	 * Pick one popup out of n items to display.  Only uninstalled apps are displayed.
	 */
	@SuppressWarnings("rawtypes")
	public boolean showRandomBanner(LinearLayout bannerRoot, List banners) {
		boolean called = false;
		// The old banner is removed even when no item qualifies; the root is then left empty and
		// false is returned.
		bannerRoot.removeAllViews();

		int index = 0;
		// Shuffles the caller's list in place, so the pick is random among uninstalled apps and
		// the caller's order changes.
		Collections.shuffle(banners);
		index = findUninstalledIndex(banners);
		if (index >= 0 && index < banners.size()) {
			final BannerItem item = (BannerItem)banners.get(index);
			// The whole root is the click target, not just the image.
			bannerRoot.setOnClickListener(new PopupClickListener(this, item));

			// With attachToRoot true, inflate returns bannerRoot, so the lookups below search the
			// whole root.
			LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.popup_banner_view, bannerRoot, true);
			ImageView iv = ll.findViewById(R.id.popupbanner_iv);
			int size = 64;
			size = DisplayUtil.dpToPx(context, size);
			int margin = 7;
			margin = DisplayUtil.dpToPx(context, margin);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(size, size);
			lp2.setMargins(margin, 0, margin, 0);
			iv.setLayoutParams(lp2);

			// delete the old image cache 
			File cacheLocation = imageLoader.getFile(item.iconPath);
			if (cacheLocation != null && cacheLocation.exists()) {
				int WEEK_SECS = 604800;  // seconds in a week
				if (cacheLocation != null && cacheLocation.exists()) {
					long diffSecs = (System.currentTimeMillis() - cacheLocation.lastModified()) / 1000;
					if (diffSecs > WEEK_SECS) { // if file is a week old, delete it so it is loaded again
						cacheLocation.delete();
					}
				}
			}

			imageLoader.displayImage(item.iconPath, iv);

			TextView tv = ll.findViewById(R.id.popupbanner_tv);
			tv.setText(item.title);
			LogUtil.log("found index : " + index);
			called = true;
		}
		return called;
	}

	/*
	 * Find the first uninstalled app from the list of apps.  The package name is taken from the link
	 * as id=[app_bundle_id] (ex. com.newapp.myapp)
	 * @param banners list of items to scan
	 * @return index of the first uninstalled app in the list, otherwise -1
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private int findUninstalledIndex(List banners) {
		for (int i = 0; i < banners.size(); i++) {
			// the link contains the package name, get it and check for existence on the phone
			BannerItem item = (BannerItem)banners.get(i);
			String url = item.marketUri;
			// Items whose marketUri has no "id=" are never chosen. Everything after the first
			// "id=" is used as the package name.
			int idx = url.indexOf("id=");
			if (idx >= 0) {
				String pkgName = url.substring(idx + 3);  // remove id=
				boolean exists = ShareUtil.isAppInstalled(activity, pkgName);
				LogUtil.log("pkg_name : " + pkgName + ", exist : " + exists);
				if (!exists) {
					return i;
				}
			}
		}
		return -1;
	}

	/*
	 * Open the specified url with an ACTION_VIEW intent.
	 */
	void openUrl(String uri) {
		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(uri));
		context.startActivity(browse);
	}

	/*
	 * Launch a BannerActivity that will show a popup image and open up an Android market app.
	 */
	@SuppressWarnings("rawtypes")
	public static void launchBannerActivities(Activity activity, Context context, List banners, int shuffle) {
		// Starts one BannerActivity per item not yet installed, each with the icon path, market
		// uri and title as extras. Only shuffle == 1 reorders the list, in place.
		if (banners == null || banners.size() == 0) {
			return;
		}

		if (shuffle == 1) {
			Collections.shuffle(banners);
		}

		for (int i = 0; i < banners.size(); i++) {
			// skip installed apps
			BannerItem item = (BannerItem)banners.get(i);
			if (ShareUtil.isMarketInstalled(activity, item.marketUri)) {
				continue;
			}

			Intent intent = new Intent(context, BannerActivity.class);
			intent.putExtra("icon_path" , item.iconPath);
			intent.putExtra("market_uri" , item.marketUri); 
			intent.putExtra("market_title" , item.title);
			activity.startActivity(intent);
		}
	}
}
