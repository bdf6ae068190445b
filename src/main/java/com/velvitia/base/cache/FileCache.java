package com.velvitia.base.cache;

import android.content.Context;

import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.util.ImageFileUtil;

import java.io.File;

/**
 * Maps each url to one file in the cache directory given by ImageFileUtil.
 */
public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        //Find the dir to save cached images
    	this.cacheDir = ImageFileUtil.getCacheDirectory(context);
    	LogUtil.log("FileCache : " + cacheDir);
    }
    
    public File getFile(String url){
        // The file name is the url's decimal hash code, so urls with equal hash codes share one
        // file.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
        
    }
    
    public void clear(){
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; then nothing is
        // deleted.
        if (files == null)
            return;
        for(File f : files)
            f.delete();
    }

}
