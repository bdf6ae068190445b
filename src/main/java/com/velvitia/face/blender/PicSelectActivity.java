/*
 * Gets a photo from the camera or the gallery, crops it, and passes the cropped file to
 * FacePointActivity, whose result it hands back to its own caller. A click starts the camera,
 * which writes to a new file, or the gallery picker. onActivityResult then routes each request
 * code: the picked image goes to startCrop, the crop result goes to startFacePoint, and the face
 * point result ends the activity. cameraUri and cropPath are the shared state; onSaveInstanceState
 * stores both and onCreate restores them, so results still arrive after the activity is recreated.
 */
package com.velvitia.face.blender;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvitia.base.util.DialogUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.util.ImageFileUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PicSelectActivity extends Activity implements View.OnClickListener {
	static final int REQUEST_GALLERY = 0;
	static final int REQUEST_CAMERA = 1;

	/**
	 * Handled the same way as the crop library's own request code.
	 */
	static final int REQUEST_CROP = 10;
	static final int REQUEST_FACE_POINT = 20;

	public static final String SEL_TYPE_KEY = "sel_type";
	public static final int SEL_TYPE_SINGLE = 0;
	public static final int SEL_TYPE_MULTI = 1;

	static {
		// If the native library is missing, only the stack trace is printed and the activity still
		// starts.
		try {
			System.loadLibrary("velvitia_faceblender");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * File URI the camera was told to write to; used when the camera result carries no data.
	 */
	Uri cameraUri = null;
	/**
	 * Destination file for every crop; created once and then reused, so each crop overwrites it.
	 */
	String cropPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_picsel);
		// Restoring before ensureCropPath keeps the saved crop path instead of creating a new one.
		if (savedInstanceState != null) {
			cropPath = savedInstanceState.getString("crop_path");
			String camPath = savedInstanceState.getString("camera_path");
			if (camPath != null) {
				cameraUri = Uri.fromFile(new File(camPath));
			}
		}
		ensureCropPath();
		setupClickListeners();
	}

	private void setupClickListeners() {
		findViewById(R.id.picsel_tv_camera).setOnClickListener(this);
		findViewById(R.id.picsel_tv_gallery).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log("onActivityResult : " + requestCode + ", " + resultCode);
		// Result codes other than OK and CANCELED are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				Uri selUri = data.getData();
				startCrop(selUri);
			} else if (requestCode == REQUEST_CAMERA) {
				// Camera apps given EXTRA_OUTPUT may return null data, so the stored cameraUri is
				// used instead.
				Uri camUri = (data == null || data.getData() == null ? this.cameraUri : data.getData());
				LogUtil.log("Camera uri string : " + camUri.toString());
				startCrop(camUri);
			} else if (requestCode == Crop.REQUEST_CROP) {
				// Result of the crop library's own request code
				if (cropPath == null || cropPath.length() == 0) {
					Toast.makeText(this, "No image data.", Toast.LENGTH_SHORT).show();
				} else {
					startFacePoint(cropPath);
				}
			} else if (requestCode == REQUEST_CROP) {
				if (cropPath == null || cropPath.length() == 0) {
					Toast.makeText(this, "No image data.", Toast.LENGTH_SHORT).show();
				} else {
					startFacePoint(cropPath);
				}
			} else if (requestCode == REQUEST_FACE_POINT) {
				// Returns FacePointActivity's intent unchanged to this activity's caller.
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (resultCode == RESULT_CANCELED) {
			// Only a cancelled crop shows a message; a cancelled camera, gallery or face point
			// request leaves the screen as it is.
			if (requestCode == REQUEST_CROP || requestCode == Crop.REQUEST_CROP) {
				Toast.makeText(this, "Cancelled or Unsupported image format.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startFacePoint(String cropPath) {
		Intent intent = new Intent(this, FacePointActivity.class);
		intent.putExtra(FacePointActivity.EXTRA_PATH, cropPath);
		startActivityForResult(intent, REQUEST_FACE_POINT);
	}

	public void startCrop(Uri from) {
		ensureCropPath();
		Uri to = Uri.fromFile(new File(cropPath));
		// Asks for a 480:640 (3:4) aspect ratio and at most 480×640 pixels; the result comes back
		// with Crop.REQUEST_CROP.
		new Crop(from).output(to).withAspect(480, 640).withMaxSize(480, 640).start(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.picsel_tv_camera:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Returns null when the public Pictures folder for this package cannot be created,
				// which shows a storage alert instead.
				File cameraFiles = createCameraImageFile();
				if (cameraFiles == null) {
					DialogUtil.showAlert(this, 0, R.string.app_name, R.string.um_error_camera_storage);
					return;
				}
				// Stored before launch so onActivityResult and onSaveInstanceState can use it
				// later.
				cameraUri = Uri.fromFile(cameraFiles);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, REQUEST_CAMERA);
				break;
			case R.id.picsel_tv_gallery:
				// Before KitKat the gallery is opened with GET_CONTENT for images; from KitKat on,
				// ACTION_PICK is used on external media.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					Intent i = new Intent();
					i.setType("image/*");
					i.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(i, REQUEST_GALLERY);
				} else {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, REQUEST_GALLERY);
				}
				break;
			default:
				break;
		}
	}

	private File createCameraImageFile() {
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getPackageName());
		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				return null;
			}
		}

		// The name changes once per second, so two captures in the same second share one file
		// name.
		String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date());
		return new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

	private String getRealPathFromUri(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index;
		try {
			// If the DATA column is missing, the URI's own path is returned instead of a queried
			// one.
			column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		} catch (Exception e) {
			return contentUri.getPath();
		}
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera path is saved only once set; the crop path is always written, even when null.
		if (cameraUri != null) {
			outState.putString("camera_path", cameraUri.getPath());
		}
		outState.putString("crop_path", cropPath);
	}

	private void ensureCropPath() {
		// Creates a path only when none exists, so a restored or earlier path is kept.
		if (cropPath == null) {
			cropPath = ImageFileUtil.createCropFilePath(this);
		}
	}
}
