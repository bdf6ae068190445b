/*
 * Plain holder that pairs a display label with a url. Both are null until set.
 */
package com.velvitia.base.promo;

public class PromoLink {
	public String label = null;
	public String url = null;
}
