package com.velvitia.base.promo;

/*
 * Contains information to show an image in a grid type view.
 */
public class SquareAppItem {
	/**
	 * span is the number of the three row slots the item takes, used as its layout weight.
	 */
	public String iconPath = null;
	public String title = null;
	public String marketUri = null;
	public int span = 1;   // column span
}
