/*
 * Locates app and public image folders, builds timestamped image paths, and writes bitmaps as JPEG
 * or WebP. Directory lookups prefer external storage when it is mounted and fall back to internal
 * storage, creating the folder if needed. createCropFilePath picks its extension from WebpSupport,
 * so the caller's choice of saveWebp or saveJpeg must match it. saveImageToGallery writes through
 * MediaStore on Android Q and later, and otherwise writes the file itself and broadcasts a media
 * scan. I/O errors are printed rather than thrown, so the save methods give callers no failure
 * signal.
 */
package com.velvitia.face.blender.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtil {
	public static boolean deleteFile(String path) {
		// Returns false for a null or empty path, a missing file or a directory; otherwise returns
		// whatever File.delete reports.
		if(path == null || path.length() == 0) return false;
		File f = new File(path);
		if(f.exists() == false) return false;
		if(f.isDirectory() == true) return false;
		return f.delete();
	}
	
	public static File getCacheDirectory(Context context) {
        File cache = null;
 
        // SD카드를 사용할 수 있으면, SD카드에 디렉토리를 생성
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cache = context.getExternalCacheDir();
        }
 
        // SD카드를 사용할 수 없다면, 내부 메모리에 디렉토리를 생성
        if (cache == null) {
            cache = context.getCacheDir();
        }
        // Both cache directories can be null, in which case the crop directory is returned
        // instead, and that can be null too.
        if(cache != null) {
        	if(!cache.exists()) cache.mkdirs();
        }
        else cache = getCropDirectory(context);
        return cache;
    }
	
	public static File getCropDirectory(Context context) {
        File dir = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = context.getExternalFilesDir("crop");
        }else {
            dir = context.getDir("crop", Context.MODE_PRIVATE);
        }
        if(dir != null) {
            // mkdir creates only the last folder. If a parent is missing, the directory stays
            // absent while the File is still returned.
            if(!dir.exists()) dir.mkdir();
        }
        return dir;
    }
	
	public static String createCropFilePath(Context context) {
		File cacheDir = getCropDirectory(context);
		if(cacheDir == null) return null;
		
		// "yyy" still prints the full year, so names are IMG_ plus the date and time to the
		// second. Two calls within one second produce the same path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN);
        String currDate = dateFormat.format(new Date());

        StringBuilder fileNameTmp = new StringBuilder();
        fileNameTmp.append(cacheDir.getPath());
        fileNameTmp.append(File.separator);
        fileNameTmp.append("IMG_");
        fileNameTmp.append(currDate);

        // The extension follows the device's WebP decode test, not the format the caller later
        // writes.
        if(WebpSupport.isWebpSupported()) fileNameTmp.append(".webp");
		else fileNameTmp.append(".jpg");
        
        return  fileNameTmp.toString();
	}
	
	public static File getFilesDirectory(Context context) {
        File dir = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = context.getExternalFilesDir(null);
        }else {
            dir = context.getFilesDir();
        }
        if(dir != null) {
            if(!dir.exists()) dir.mkdir();
        }
        return dir;
    }
	
	public static String createPictureFilePath(Context context, String folderName) {
        File dir = getPicturesDirectory(context, folderName);
        // Returns null when shared external storage is not mounted or the folder cannot be
        // created.
        if(dir == null) return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.getDefault());
        String currDate = dateFormat.format(new Date());
        StringBuilder fileNameTmp = new StringBuilder();
        fileNameTmp.append(dir.getPath());
        fileNameTmp.append(File.separator);
        fileNameTmp.append("IMG_");
        fileNameTmp.append(currDate);
        fileNameTmp.append(".jpg");
        return  fileNameTmp.toString();
    }

    private static File getPicturesDirectory(Context context, String folderName) {
        File sd = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        if(sd == null) return null;

        // Resolves to the public Pictures folder plus folderName; mkdirs also creates any missing
        // parents.
        File targetDir = new File(sd.getAbsolutePath() + File.separator + folderName);
        if(!targetDir.exists()) {
            boolean isOk = targetDir.mkdirs();
            if(isOk == false) return null;
        }
        return targetDir;
    }
	
	public static String getSharePath(Context context) {
        // The file name is fixed, so each share overwrites the previous share image.
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "IMG_SHARE.jpg";
    }
	
	public static boolean fileExists(String filePath) {
        File fSource = new File(filePath);
        return fSource.exists();
    }
	
	public static boolean renameFile(String oldPath, String newPath) {
		File fSource = new File(oldPath);
		File destFile = new File(newPath);
		// File.renameTo reports failure as false instead of throwing, for example when moving
		// across file systems.
		return fSource.renameTo(destFile);
	}
	
	public static void saveJpeg(String path, Bitmap bitmap) {
        File file = new File(path);
        try {
            // createNewFile does nothing if the file exists, and FileOutputStream then truncates
            // it. Quality 100 is the maximum JPEG quality.
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public static void saveImageToGallery(Context context, String imageFilePath, Bitmap bitmap) {
        String saveFilePath = imageFilePath;
        // On Q and later, imageFilePath is ignored: a new name with a two-digit year is written
        // under Pictures/FacePaste, and the toast shows only that name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.KOREAN);
            String currDate = dateFormat.format(new Date());
            String fileName = "IMG_" + currDate + ".jpg";
            saveFilePath = fileName;

            String folderName = "FacePaste";
            insertImageToMediaStore(context, folderName, fileName, bitmap);
        }else {
            saveJpeg(imageFilePath, bitmap);
            File f = new File(imageFilePath);
            // On older versions, the broadcast lets the media scanner index the new file so the
            // gallery shows it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }

        String msgTxt = "Saved : " + saveFilePath;
        Toast toast = Toast.makeText(context, msgTxt, Toast.LENGTH_SHORT);
        toast.show();
    }
	
	private static void insertImageToMediaStore(Context context, String folderName, String fileName, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues newEntry = new ContentValues();
        newEntry.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        newEntry.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
        newEntry.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        newEntry.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        newEntry.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        // IS_PENDING keeps the entry hidden from other apps while its bytes are written.
        newEntry.put(MediaStore.Images.Media.IS_PENDING, true);

        Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), newEntry);

        FileOutputStream imageOutFileStream = null;
        try {
            ParcelFileDescriptor pfDescriptor = resolver.openFileDescriptor(imageUri, "w", null);
            imageOutFileStream = new FileOutputStream(pfDescriptor.getFileDescriptor());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutFileStream);
            imageOutFileStream.close();
            pfDescriptor.close();
            // Re-sends the same values after writing, with the pending flag still set.
            resolver.update(imageUri, newEntry, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error, the half-created entry is removed so no empty image stays in the
            // media store.
            resolver.delete(imageUri, null, null);
            return;
        }

        // Clearing IS_PENDING runs only after the write succeeded.
        newEntry.clear();
        newEntry.put(MediaStore.Images.Media.IS_PENDING, false);
        resolver.update(imageUri, newEntry, null, null);
    }
	
	public static void saveWebp(String path, Bitmap bitmap) {
		File file = new File(path);
		try {
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);
			// WebP is written at quality 95, below the 100 that saveJpeg uses.
			bitmap.compress(Bitmap.CompressFormat.WEBP, 95, fout);
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
