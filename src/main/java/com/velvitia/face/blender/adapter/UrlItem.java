/*
 * Data for one UrlItemAdapter cell: id, resource or URL, title.
 */
package com.velvitia.face.blender.adapter;

public class UrlItem {
	public int itemId = 0;
	public int imageResId = -1;
	public String imageUrl = "";
	public String title = "";
}
