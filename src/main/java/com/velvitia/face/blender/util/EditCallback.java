/*
 * Declares seven no-argument void callbacks, and an implementer must supply every one.
 */
package com.velvitia.face.blender.util;

public interface EditCallback {
	public void onStart();
	public void onStop();
	
	public void onReset();
	public void onSave();
	public void onRedo();
	public void onShare();
	public void onTrash();
}
