package com.velvitia.base.promo;

/*
 * The base class to contain information to connect an image to an action.
 */
public class BannerItem {
	/**
	 * iconPath is the image url and also the cache key. marketUri is opened on click.
	 */
	public String iconPath = null;
	public String title = null;
	public String marketUri = null;
}
