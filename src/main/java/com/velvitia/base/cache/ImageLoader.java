/*
 * Loads images into ImageViews asynchronously and keeps a file cache. displayImage records each
 * view's latest url in a weak, synchronized map and submits a PhotosLoader to a five-thread pool.
 * The worker calls loadBitmap, which tries the cache file first, then either downloads an http(s)
 * url or decodes a local path into the cache. The worker then posts a BitmapDisplayer to the
 * handler. Both the worker and the displayer call imageViewReused, so a view that has been rebound
 * to a new url never shows an old image.
 */
package com.velvitia.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.velvitia.face.blender.R;
import com.velvitia.face.blender.core.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    final int placeholderRes = R.drawable.icon_add;
    /**
     * This is the minimum edge length for decoding. Each load reads it when it runs, so
     * setImageSize also affects loads that are already queued.
     */
    public int imageSize = 70;
    Context context = null;
    
    FileCache fileCache;
    /**
     * Maps each ImageView to the url it was last asked to show. Weak keys let views be
     * garbage-collected. Synchronization covers access from pool threads and the UI thread.
     */
    private Map imageViews = Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executor; 

    /**
     * This is created without a looper, so it posts to the looper of the thread that constructs
     * this loader. Displayers touch views, so they must run there.
     */
    Handler handler = new Handler();
    
    public ImageLoader(Context context){
    	this.context = context;
        fileCache = new FileCache(context);
        // Up to five loads run at once, and further requests wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }
    
    public void displayImage(String url, ImageView imageView) {
        // The url is put in the map before queuing so the worker's reuse check sees it. A later
        // call for the same view replaces it and makes this request stale.
        imageViews.put(imageView, url);
        queuePhoto(url, imageView);
    }
    
    public void recycleAll() {
    	Set<Map.Entry> entries = imageViews.entrySet();
    	for (Map.Entry entry : entries) {
    		ImageView imageView = (ImageView)entry.getKey();
    		Drawable drawable = imageView.getDrawable();
    		if (drawable instanceof BitmapDrawable) {
    			Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
    			imageView.setImageBitmap(null); // let the drawable let go of the bitmap
    			if (bmp != null && !bmp.isRecycled()) {
    				bmp.recycle();
    			}
    		}
    	}
    	// Clearing the map makes every pending request count as reused, so no queued load will
    	// display afterwards.
    	imageViews.clear();
    }
    
    private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(this, url, imageView);
        // This returns at once, and the load runs on a pool thread.
        executor.submit(new PhotosLoader(this, p));
    }
    
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        // A request is stale when its view has no url recorded, or a different one. For example, a
        // recycled row now showing url B drops an in-flight load for url A.
        String tag = (String)imageViews.get(photoToLoad.imageView);
        if(tag == null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
    
    public File getFile(String url) {
        return fileCache.getFile(url);
    }
    
    final Bitmap loadBitmap(String url) {
        File f = fileCache.getFile(url);
        
        if (f == null) {
            return null;
        }
        //from SD cache
        Bitmap b = decodeFile(f);
        if (b != null) {
            return b;
        }
        
        Bitmap bitmap = null;
        //from web
        if (url.contains("http://") || url.contains("https://")) {
            HttpURLConnection conn = null;
            InputStream is = null;
            OutputStream os = null;
            // This records whether the download was fully written. A failure mid-copy deletes the
            // partial file, while a failure during decoding keeps the complete cache file.
            boolean copied = false;
            try {
                URL imageUrl = new URL(url);
                conn = (HttpURLConnection)imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                is = conn.getInputStream();
                os = new FileOutputStream(f);
                // The stream is closed and nulled before decoding, so the file is complete on disk
                // when read back and the catch block does not close it again.
                copyStream(is, os);
                os.close();
                os = null;
                copied = true;
                
                bitmap = decodeFile(f);
            } catch (Throwable ex){
                ex.printStackTrace();
                if (os != null) {
                    try { os.close(); } catch (IOException e) {}
                }
                if (!copied) {
                    f.delete();
                }
                return null;
            } finally {
                if (is != null) {
                    try { is.close(); } catch (IOException e) {}
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else { 
        	// load a local file
            try {
            	// A local path is decoded scaled to imageSize, then written to the cache file so
            	// the next call hits decodeFile instead.
            	bitmap = BitmapUtil.decodeScaledBitmap(context, url, imageSize);
            	if (bitmap == null) {
            		return null;
            	}
            	FileOutputStream out = new FileOutputStream(f);
            	// Local images are cached as JPEG at quality 70. The decoded bitmap is
            	// returned directly.
            	bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            	out.flush();
            	out.close();
                return bitmap;
            } catch (Exception ex) {
            	// Any failure here, such as the cache file not opening, returns null.
            	ex.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }

    // decode image and scale
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass only reads the dimensions into o and allocates no pixels.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = imageSize;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 4 keeps every fourth pixel on each axis, which gives about 100x75 in
            // the example above.
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return b;
        } catch (FileNotFoundException e) {
        } catch (IOException ex) {
        	ex.printStackTrace();
        }
        return null;
    }
    
    public void clearCache() {
        fileCache.clear();
    }
    
    /**
     * Copies in 1 KB chunks until end of stream. A failed read or write is thrown to the caller.
     */
    public void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        for(;;){
            int count = is.read(bytes, 0, bytes.length);
            if(count==-1)
                break;
            os.write(bytes, 0, count);
        }
    }
    
    /**
     * This affects every decode that runs after the call, including loads already queued.
     */
    public void setImageSize(int size) {
    	imageSize = size;
    }
    
}
