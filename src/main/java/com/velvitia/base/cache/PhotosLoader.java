/*
 * Pool task for one request. It drops the request if the view was rebound or the url is empty,
 * then loads the bitmap. It checks for reuse again after the slow load, and only then posts a
 * BitmapDisplayer to the handler. Any Throwable is logged.
 */
package com.velvitia.base.cache;

import android.graphics.Bitmap;

class PhotosLoader implements Runnable {
    final ImageLoader loader;
	PhotoToLoad photo;
	
    PhotosLoader(ImageLoader loader, PhotoToLoad photo) {
    	this.loader = loader;
        this.photo = photo;
    }
    
    @Override
    public void run() {
        try {
            if (loader.imageViewReused(photo) || photo.url.equals("")) {
                return;
            }
            
            Bitmap bmp = loader.loadBitmap(photo.url);
            if (bmp != null && !loader.imageViewReused(photo)) {
            	BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, photo);
            	loader.handler.post(bd);
            }
        } catch(Throwable t) {
        	t.printStackTrace();
        }
    }
}
