/*
 * Builds timestamped output paths in public storage folders and loads, saves, rotates and resizes
 * bitmaps. The decoders read the image bounds first to choose a sample size, then decode, and any
 * failure is printed and yields null. rotateBitmap and scaleBitmap recycle their input whenever
 * they return a new bitmap, so callers must keep only the returned one.
 */
package com.velvitia.face.blender.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.velvitia.base.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtil {
	
	public static final String APP_FOLDER = "FaceBlender";
	
	/**
	 * Throws NullPointerException when getPicturePath returns null, because the File constructor
	 * gets a null path.
	 */
	public static File createPictureFile(Context context, String fileName) {
		String picturePath = getPicturePath(context, fileName);
		return new File(picturePath);
	}
	
	
	/**
	 * Returns null if the folder neither exists nor can be made; otherwise returns
	 * Pictures/FaceBlender/IMG_<timestamp>_<fileName>.jpg, and the file itself is not created.
	 */
	public static String getPicturePath(Context context, String fileName) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER); 
		String path = null;
		
		if(dir.exists() || dir.mkdirs()) {
			// Names have one-second resolution, so two calls in the same second with the same
			// fileName give the same path and a later save overwrites the earlier file.
			String ts = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date());
			
			String imageName = new StringBuilder(ts).append("_").append(fileName).toString();
			path = new StringBuilder(dir.getPath()).append(File.separator).append("IMG_").append(imageName).append(".jpg").toString();
		}
		
		return path;
		
	}
	
	/**
	 * Uses one fixed name, so each share picture replaces the last one; returns null when the
	 * folder can't be made.
	 */
	public static String getSharePicturePath(Context context) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
		
		if(dir.exists() || dir.mkdirs()) {
			return new StringBuilder(dir.getPath()).append(File.separator).append("IMG_SHARE.jpg").toString();
		}
		return null;
	}
	
	/**
	 * Uses the same timestamp naming under Video/FaceWarp at the storage root, without the IMG_
	 * prefix and ending in .h264.
	 */
	public static String getVideoPath(Context context, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Video/FaceWarp");
		String path = null;
		
		if(dir.exists() || dir.mkdirs()) {
			String ts = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date());
			
			String imageName = new StringBuilder(ts).append("_").append(fileName).toString();
			path = new StringBuilder(dir.getPath()).append(File.separator).append(imageName).append(".h264").toString();
		}
		
		return path;
		
	}
	
	/**
	 * Crops a rectangle whose coordinates are given in a space where the image is widthLimit
	 * pixels wide. Example: an original 1920 wide with limit 480 gives ratio 4, so left 100 and
	 * right 200 become 400 and 800, and minRegion 100 then gives sample size 4. Originals no wider
	 * than the limit use the rectangle as is with sample size 1.
	 */
	public static Bitmap decodeRegion(ContentResolver cr, String path, int widthLimit, int minRegion, float left, float top, float right, float bottom) {
		Bitmap bitmap = null;
		
		if(path != null && !"".equals(path)) {
			File file = new File(path);
			
			if(file.exists()) {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, opt);
					
					int origWidth = opt.outWidth;
					int origHeight = opt.outHeight;
					
					InputStream is = cr.openInputStream(Uri.fromFile(file));
					
					BitmapRegionDecoder region;
					// The stream is closed in the finally block whether or not the decoder could
					// be built.
					try {
						region = BitmapRegionDecoder.newInstance(is, false);
					} finally {
						is.close();
					}
					
					if(region != null) {
						int insampleSize = 1;
						
						if(origWidth > widthLimit) {
							float ratio = (float)origWidth/(float)widthLimit;
							
							left *= ratio;
							top *= ratio;
							right *= ratio;
							bottom *= ratio;
							
							// The cast applies before the integer division, and any result below 1
							// is clamped to 1.
							insampleSize = (int)(right - left)/minRegion;
							if(insampleSize < 1)
								insampleSize = 1;
							LogUtil.log("decodeRegion insampleSize : " + insampleSize);
						}
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = insampleSize;
						
						try {
							// The rectangle is in original pixels, and the decoder is recycled
							// even if decoding throws.
							bitmap = region.decodeRegion(new Rect((int)left, (int)top, (int)right, (int)bottom), options);
						} finally {
							region.recycle();
						}
					}
					
					
				} catch(Throwable t) {
					t.printStackTrace();
					
					if(t instanceof OutOfMemoryError) {
						System.gc();
					}
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Decodes the whole file, subsampled by a power of two while half of the upright width still
	 * reaches widthLimit. It then turns the bitmap upright by its EXIF orientation and scales it
	 * to exactly widthLimit wide if it is still wider. A widthLimit of 0 or less skips
	 * subsampling.
	 */
	public static Bitmap decodeScaledBitmap(Context context, String fileName, int widthLimit) {
		Bitmap bitmap = null;
		
		if(fileName != null && !"".equals(fileName)) {
			File file = new File(fileName);
			
			if(file.exists()) {
				try {
					int orientation = ExifInterface.ORIENTATION_NORMAL;
					
					ExifInterface exif = new ExifInterface(fileName);
					if(exif != null)
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					
					int origWidth = -1;
					int origHeight = -1;
					int insampleSize = 1;
					
					if(widthLimit > 0) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileName, opt);
						
						
						// An unreadable header leaves the size at -1, and the exception is caught
						// below so the method returns null.
						if(opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
					        throw new Exception("Error! Image not loaded");
						}
						
						origWidth = opt.outWidth;
						origHeight = opt.outHeight;
						
						
						// A 90 or 270 degree rotation turns the stored height into the final width, so
						// the height is checked against the limit.
						if(orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							while((origHeight/2) >= widthLimit) {
								origHeight /= 2;
								origWidth /= 2;
								insampleSize *= 2;
							}
						} else {
							
							// Example: width 4000 with limit 480 halves to 2000, 1000 and 500,
							// then stops because 250 is below 480, giving sample size 8.
							while((origWidth/2) >= widthLimit) {
								origWidth /= 2;
								origHeight /= 2;
								insampleSize *= 2;
							}
						}
					}
					
						
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = insampleSize;
					
					Bitmap decoded = BitmapFactory.decodeFile(fileName, options);	
					
					
					// Mirrored and transposed orientations fall to default and stay as decoded.
					switch(orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						decoded = rotateBitmap(decoded, 90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						decoded = rotateBitmap(decoded, 180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						decoded = rotateBitmap(decoded, 270);
						
						break;
					default:
						break;
					}
					
					if(decoded.getWidth() > widthLimit) {
						// Integer math keeps the aspect ratio, so 500x375 becomes 480x360.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(decoded, widthLimit, (decoded.getHeight() * widthLimit) / decoded.getWidth(), true);
						
						// The decoded bitmap is recycled only when scaling produced a different
						// object.
						if(!decoded.equals(scaledBitmap)) {
							decoded.recycle();
						}
						
						bitmap = scaledBitmap;
					} else {
						bitmap = decoded;
					}
				} catch(Throwable t) {
					t.printStackTrace();
					
					if(t instanceof OutOfMemoryError) {
						System.gc();
					}
					
				}
			}
		}
		
		
		return bitmap;
	}
	
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
		return saveBitmap(bitmap, filePath, quality, Bitmap.CompressFormat.JPEG);
	}
	
	/**
	 * Returns true only if compress succeeded and flush and close raised no IOException. A null or
	 * recycled bitmap returns false without touching the file.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality, Bitmap.CompressFormat format) {
		boolean mSuccess = false;
		
		if (bitmap != null && !bitmap.isRecycled()) {
			FileOutputStream outStream = null;
			
			try {
				outStream = new FileOutputStream(filePath);
				boolean compressed = bitmap.compress(format, quality, outStream);

				outStream.flush();
				outStream.close();
				mSuccess = compressed;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return mSuccess;
	}
	
	/**
	 * Rotates about the centre into a bitmap sized to the rotated bounds, so 90 or 270 degrees
	 * swaps width and height. On OutOfMemoryError the source comes back unrecycled.
	 */
	public static Bitmap rotateBitmap(Bitmap src, int angle) {
		if(angle == 0 || src == null)
			return src;
		
		Matrix matrix = new Matrix();
		
		matrix.setRotate(angle, src.getWidth() / 2.0f, src.getHeight() / 2.0f);
		Bitmap destBitmap = src;
		try {
			destBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			
			if(src != destBitmap) {
				src.recycle();
			}
		}
		catch (OutOfMemoryError e)
		{
			LogUtil.log("outofmemory : FaceBlender");
		}
		return destBitmap;
	}
	
	/**
	 * Scales to exactly width x height, ignoring the aspect ratio; on OutOfMemoryError the source
	 * is returned unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
		Bitmap destBitmap = src;
		try {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, width, height, true);
			
			if(src != scaledBitmap) {
				src.recycle();
				
				destBitmap = scaledBitmap;
			} else {
				destBitmap = src;
			}
		}
		catch (OutOfMemoryError e)
		{
			LogUtil.log("outofmemory : FaceBlender");
		}
		return destBitmap;
	}
}
