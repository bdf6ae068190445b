/*
 * Click handler for one grid cell. It reports the item's title and market link to any promo
 * listener with the more-apps type, then opens that link.
 */
package com.velvitia.base.promo;

import android.view.View;

class MoreAppGridClickListener implements View.OnClickListener {
	final MoreAppsView view;
	private final BannerItem item;
	MoreAppGridClickListener(MoreAppsView view, BannerItem item) {
		this.view = view;
		this.item=item;
	}
	public void onClick(View v) {
		if (view.listener != null) {
			view.listener.onPromoClick(MoreAppsView.APP_TYPE, item.title, item.marketUri);
		}
		view.openUrl(item.marketUri);
	}
}
