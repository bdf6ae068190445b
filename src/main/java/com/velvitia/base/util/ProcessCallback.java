package com.velvitia.base.util;

import android.graphics.Bitmap;

/**
 * What an image-editing screen offers for capturing, sharing and saving its result.
 */
public interface ProcessCallback {
	Bitmap captureScreenBitmap();

	/** The path of a freshly written copy of the result, or null if none could be written. */
	String getShareImagePath();

	void onWorkComplete(boolean canRevert);

	void onSaveRequested();
}
