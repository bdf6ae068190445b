/*
 * Singleton wrapper around native bitmap routines, plus helpers that copy bundled raw resources
 * into a private app directory. getInstance returns the one instance, created lazily through the
 * holder class, and its filter and blur methods pass their arguments straight to static native
 * methods. isDataFileInLocalDir checks that every entry of DATA_FILES exists in that directory,
 * and copyDataFiles writes them there, each named after its resource entry name.
 */
package com.velvitia.face.blender;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvitia.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HamProcessing {
	private File dataDir=null;

	private File f_frontalface=null;
	private File f_lefteye=null;
	private File f_righteye=null;
	private File f_testface=null;
	private File faceData=null;
	/**
	 * The raw data files copied into the data dir, each under its resource name.
	 */
	private static final int[] DATA_FILES={R.raw.facesample1,R.raw.facesample2,R.raw.facesample3,R.raw.facesample4,
			R.raw.facesample5,R.raw.haarcascade_frontalface_alt2,R.raw.haarcascade_mcs_lefteye,
			R.raw.haarcascade_mcs_righteye,R.raw.lbpcascade_frontalface};
	
	
	/**
	 * The nested holder class, and with it the instance, is initialised on the first call, and JVM
	 * class initialisation creates it only once.
	 */
	public static HamProcessing getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Prepares the target path through FileUtil, then streams the named asset into the file in 4
	 * KB chunks; an IOException is logged, not thrown.
	 */
	private void putAssetFileInLocalDir(Context ctx,String fname,File aFile) {
		FileUtil.prepareFile(aFile.getAbsolutePath());
		InputStream is=null;
		OutputStream os=null;
		byte buf[]=new byte[4096];
		int cnt;
		try {
			is=ctx.getAssets().open(fname);
			os=new FileOutputStream(aFile);
			while((cnt=is.read(buf))!=-1) {
				os.write(buf,0,cnt);
			}
			is.close();
			os.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Copies one raw resource into aFile in 4 KB chunks, overwriting any existing file; the
	 * finally block closes whichever stream was opened even when the copy throws, and errors are
	 * only logged.
	 */
	private void putDataFileInLocalDir(Context ctx,int rawFileID,File aFile) {
		InputStream is=null;
		OutputStream os=null;
		byte buf[]=new byte[4096];
		int cnt;
		try {
			is=ctx.getResources().openRawResource(rawFileID);
			os=new FileOutputStream(aFile);
			while((cnt=is.read(buf))!=-1) {
				os.write(buf,0,cnt);
			}
			is.close();
			os.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				if(is!=null) is.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			try {
				if(os!=null) os.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
	}


	static public File getDataFileInLocalDir(Context ctx) {
		// getDir creates the private mdata directory when it is missing, so callers always get an
		// existing directory.
		return ctx.getDir("mdata",Context.MODE_PRIVATE);
	}

	private static File dataFileInLocalDir(Context ctx,int rawFileID) {
		// The file is named by resource entry name without extension, for example
		// R.raw.facesample1 becomes facesample1 inside mdata.
		return new File(getDataFileInLocalDir(ctx),ctx.getResources().getResourceEntryName(rawFileID));
	}

	/**
	 * True once every data file is in the data dir.
	 */
	public boolean isDataFileInLocalDir(Context ctx) {
		for(int rawFileID : DATA_FILES) {
			if(!dataFileInLocalDir(ctx,rawFileID).exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies every entry, including files already present; isDataFileInLocalDir can be checked
	 * first to skip the work.
	 */
	public void copyDataFiles(Context ctx) {
		for(int rawFileID : DATA_FILES) {
			putDataFileInLocalDir(ctx,rawFileID,dataFileInLocalDir(ctx,rawFileID));
		}
	}
	public void BBlur(Bitmap bmpSrc,int r) {
		nativeBBlur(bmpSrc,r);
	}
	public void borderSmooth(Bitmap bmp,int filter,int orientation) {	
		nativeBorderSmooth(bmp,filter,orientation);
	}
	
	public void makeFilter(Bitmap bmpSrc,Bitmap bmpFilter,int fnIndex,int alpha,int beta) {
		nativeMakeFilter(bmpSrc,bmpFilter,fnIndex,alpha,beta);
	}
	
	public void makeFilterPreview(Bitmap bmpSrc,String fnKey,int[] switches) {
		nativeMakeFilterPreview(bmpSrc,fnKey,switches);
	}

	// instance creation for LazyHolder
	private HamProcessing() {
	}
	private static class SingletonHolder {
		public static final HamProcessing INSTANCE=new HamProcessing();
	}
	
	private static native void nativeSave(Bitmap bitmap,String path);
	private static native void nativeBorderSmooth(Bitmap bmp,int filter,int orientation);
	private static native void nativeMakeFilterPreview(Bitmap bitmap,String fnKey,int[] switches);
	private static native void nativeMakeFilter(Bitmap bmpSrc,Bitmap bmpFilter,int fnindex,int alpha,int beta);
	private static native void nativeBBlur(Bitmap bmp,int r);
	public static native void nativeTest(String str);
	
	
}
