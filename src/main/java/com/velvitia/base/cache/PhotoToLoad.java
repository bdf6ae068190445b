/*
 * Pairs a requested url with its target ImageView so a load can detect when the view is reused.
 */
package com.velvitia.base.cache;

import android.widget.ImageView;

class PhotoToLoad {
    final ImageLoader loader;
    public String url;
    public ImageView imageView;

    public PhotoToLoad(ImageLoader loader, String u, ImageView i){
    	this.loader = loader;
        url=u; 
        imageView=i;
    }
}
