/*
 * Click handler set on the popup banner's root view. It reports the item with the popup type to
 * any promo listener, then opens its market link with an ACTION_VIEW intent.
 */
package com.velvitia.base.promo;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final PopupBannerView view;
	private final BannerItem item;
	PopupClickListener(PopupBannerView view, BannerItem item) {
		this.view = view;
		this.item=item;
	}
	@Override
	public void onClick(View v) {
		if (view.listener != null) {
			view.listener.onPromoClick(PopupBannerView.APP_TYPE, item.title, item.marketUri);
		}
		view.openUrl(item.marketUri);
	} 
}
