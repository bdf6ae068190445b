/*
 * Tests whether this device's BitmapFactory can decode WebP and caches the answer in a static
 * field, so later calls skip the decode.
 */
package com.velvitia.face.blender.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WebpSupport {
	
	private static final int STATE_UNKNOWN = -1; private static final int STATE_UNSUPPORTED = 0; private static final int STATE_SUPPORTED = 1; private static int webpState = STATE_UNKNOWN;
	public static boolean isWebpSupported() {
		if(webpState == STATE_UNKNOWN) {
			try { // test decoding a tiny WEBP image
				Bitmap webpBitmap = BitmapFactory.decodeByteArray(new byte[] {
				0x52,0x49,0x46,0x46, 0x1a,0,0,0, 0x57,0x45,0x42,0x50, 0x56,0x50,0x38,0x4c,
				0xd,0,0,0, 0x2f,0,0,0, 0x10,0x7,0x10,0x11, 0x11,(byte)0x88,(byte)0x88,(byte)0xfe, 7,0 },
				0, 34);
				// A non-null bitmap means support, and it is recycled at once since only the
				// outcome matters. A null result or any exception means unsupported.
				if(webpBitmap != null) {
					webpState = STATE_SUPPORTED;
					webpBitmap.recycle();
				}
				else webpState = STATE_UNSUPPORTED;
			}
			catch(Exception e) {
				webpState = STATE_UNSUPPORTED;
				e.printStackTrace();
			}
		}
		return (webpState == STATE_SUPPORTED);
	}
}
