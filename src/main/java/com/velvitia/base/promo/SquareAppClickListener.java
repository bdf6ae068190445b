/*
 * Click handler for a square app tile. It reports the item to any promo listener with the
 * square-app type, then opens the item's market link through LinkUtil using the view's context.
 */
package com.velvitia.base.promo;

import android.view.View;

import com.velvitia.base.util.LinkUtil;

class SquareAppClickListener implements View.OnClickListener {
    final SquareAppsView view;
	private final SquareAppItem item;
	SquareAppClickListener(SquareAppsView view, SquareAppItem item) {
		this.view = view;
		this.item=item;
	}
	public void onClick(View v) {
		if (view.listener != null) {
			view.listener.onPromoClick(SquareAppsView.SQUARE_APP_TYPE, 
					item.title, item.marketUri);
		}
		LinkUtil.openUrl(view.context, item.marketUri);
	}
}
