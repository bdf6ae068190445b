package com.velvitia.face.blender;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velvitia.face.blender.util.PreferenceStore;

/**
 * 评分对话框按钮的click事件监听器
 * Listener when user clicks the review button: opens the store page and records the review time
 */
class ReviewClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final PreferenceStore prefs;

	ReviewClickListener(MainActivity activity, PreferenceStore prefs){
		this.activity=activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Context context = activity.getApplicationContext();
		String packageName = context.getPackageName();
		Intent intentUri = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		try {
			activity.startActivity(intentUri);
		} catch (ActivityNotFoundException e) {
			// no app can open the store page on this device
		}

		prefs.putLong("review_date", System.currentTimeMillis());
	}

}
