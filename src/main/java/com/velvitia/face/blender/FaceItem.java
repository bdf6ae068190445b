/*
 * One face-list entry: a thumbnail with an image path, or the add tile.
 */
package com.velvitia.face.blender;

class FaceItem {
	public int kind;
	public String path;
	final SelectActivity activity;
	
	FaceItem(SelectActivity activity) {
		super();
		this.activity = activity;
		kind = 0; // 0: thumb, > 0: add button
		path = null;
	}
}
