/*
 * Finds the image and text views by id once, so adapters bind without repeated lookups.
 */
package com.velvitia.face.blender.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

	public ImageView imageView;
	public TextView textView;

	public ItemViewHolder(View itemView, int imageViewId, int textViewId) {
		super(itemView);
		imageView = itemView.findViewById(imageViewId);
		textView = itemView.findViewById(textViewId);
	}
}
