/*
 * Runs on the loader's handler thread and sets the bitmap on the request's ImageView, but skips it
 * if the view has been given another url or the bitmap is null.
 */
package com.velvitia.base.cache;

import android.graphics.Bitmap;

//used to display bitmap in the UI thread
class BitmapDisplayer implements Runnable
{
    final ImageLoader loader;
    Bitmap bitmap;
    PhotoToLoad photo;
    
    public BitmapDisplayer(ImageLoader loader, Bitmap b, PhotoToLoad p) {
    	this.loader = loader;
    	bitmap = b;
    	photo=p;
    }
    public void run()
    {
        if(loader.imageViewReused(photo))
            return;
        if(bitmap!=null)
            photo.imageView.setImageBitmap(bitmap);
    }
}
