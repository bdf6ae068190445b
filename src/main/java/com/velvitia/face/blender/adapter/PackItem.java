/*
 * One pack cell: a drawable resource id or an image URL.
 */
package com.velvitia.face.blender.adapter;

public class PackItem {
	public int imageResId = 0;
	public String imageUrl = null;
}
