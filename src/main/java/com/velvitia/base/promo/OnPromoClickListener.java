/*
 * Callback that receives the promo type, title and link of each clicked promo item.
 */
package com.velvitia.base.promo;

public interface OnPromoClickListener {
	void onPromoClick(String type, String title, String link);
}
