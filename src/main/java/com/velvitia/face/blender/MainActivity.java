/*
 * Runs the app's main screen: three buttons lead to the help, information and face selection
 * screens. Startup runs in a fixed order: initViews sets up the shared AppState processing and,
 * when its data file is not stored locally yet, shows a progress dialog while PrepareSamplesTask
 * builds the samples; then the popup banners, the more-apps grid and one banner ad are set up. The
 * lifecycle callbacks pass pause, resume and destroy to the AdManager only when that path was
 * chosen. Pressing back may show a rating prompt, depending on dates kept in PreferenceStore.
 */
package com.velvitia.face.blender;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.velvitia.base.landmark.ShapeInfo;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.promo.MoreAppsView;
import com.velvitia.base.promo.PopupBannerView;
import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.FaceMesh;
import com.velvitia.face.blender.util.AdManager;
import com.velvitia.face.blender.util.DbAdapter;
import com.velvitia.face.blender.util.PreferenceStore;

import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created only when the sample data must be prepared; otherwise it stays null, which
	 * dismissInitDialog checks for.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Set only on the AdManager path of setupAds, so every lifecycle call below checks for null
	 * first.
	 */
	AdManager adController = null;
	AdLayout adLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Sample preparation may start here, before the banners and ads are set up.
		initViews();
		setupNotice();
		setupMoreApps();

		setupAds();
	}

	private void setupAds() {
		boolean isEnglish = false;
		if (AppState.amazonAdMode == 1) {
			// Only the language code is tested, so a default locale of en_US gives "en" and
			// selects the Amazon banner.
			String language = Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
			if (language.contains("en")) {
				isEnglish = true;
			}
		}
		// Every case except amazonAdMode 1 with an English locale goes to AdManager and returns.
		// The Amazon banner then never runs, and adLayout stays null.
		if (isEnglish == false) {
			LinearLayout adContainer = findViewById(R.id.main_lin_advertise);
			adController = new AdManager(this, this, adContainer, AppState.adPage1, false, false);
			return;
		}
		// Amazon testing and logging are turned on only when AppState.amazonTestMode is true.
		if (AppState.amazonTestMode) {
			AdRegistration.enableTesting(true);
			AdRegistration.enableLogging(true);
		}
		AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");

		adLayout = new AdLayout(this);
		LinearLayout adContainer = findViewById(R.id.main_lin_advertise);
		// Reserves 56 dp for the banner, converted to pixels for this display.
		adContainer.setMinimumHeight(DisplayUtil.dpToPx(this, 56));
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		  LinearLayout.LayoutParams.MATCH_PARENT);
		adContainer.addView(adLayout, rlp);
		adLayout.loadAd();
	}

	private void setupMoreApps() {
		LinearLayout moreContainer = findViewById(R.id.main_lin_moreapp);
		MoreAppsView managerView = new MoreAppsView(this, this);
		managerView.addGridItems(moreContainer, AppState.moreApps, 13, true, Color.parseColor("#344860"));
		// An empty list still calls addGridItems, but its heading is hidden so no bare title
		// shows.
		if (AppState.moreApps.size() == 0) {
			findViewById(R.id.main_lin_moreapp_header).setVisibility(View.GONE);
		}
	}

	private void setupNotice() {
		PopupBannerView.launchBannerActivities(this, this, AppState.popupBanners, AppState.popupBannerType);
	}

	private void initViews() {
		findViewById(R.id.main_btn_start).setOnClickListener(this);
		findViewById(R.id.main_iv_information).setOnClickListener(this);
		findViewById(R.id.main_iv_help).setOnClickListener(this);

		AppState.appContext = getApplicationContext();
		AppState.initProcessing();

		// Once the data file exists locally, no dialog or task is created and progressDialog stays
		// null.
		if (AppState.processing.isDataFileInLocalDir(getApplicationContext()) == false) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("First init");
			progressDialog.setMessage("sample image init.. please wait..");
			progressDialog.setIndeterminate(true);
			// The user can close the dialog with back; the task is not referenced after execute,
			// so closing the dialog does not stop it.
			progressDialog.setCancelable(true);
			progressDialog.show();

			PrepareSamplesTask task = new PrepareSamplesTask(this);
			task.execute(getApplicationContext());
		}
	}

	/**
	 * Package-private and final so other code in this package can close the dialog; it does
	 * nothing when no dialog was created.
	 */
	final void dismissInitDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		Intent newIntent = null;
		switch (v.getId()) {
			case R.id.main_iv_help:
				newIntent = new Intent(this, CoverActivity.class);
				newIntent.putExtra(CoverActivity.EXTRA_FROM_INFOR, true);
				startActivity(newIntent);
				break;
			case R.id.main_iv_information:
				newIntent = new Intent(this, InformationActivity.class);
				startActivity(newIntent);
				break;
			case R.id.main_btn_start:
				Intent intent = new Intent(this, SelectActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads history rows from columns 1, 3, 4 and 5 as face, points, width and height. It runs
	 * only while AppState.baseFace is null. An empty table leaves baseFace null and targetFaces
	 * unchanged. Later rows are appended to targetFaces without clearing it first.
	 */
	private void loadBlendData() {
		// The index is reset even when baseFace is already set and the database is not read.
		AppState.targetIndex = 0;
		if (AppState.baseFace == null) {
			DbAdapter historyDB = new DbAdapter(this.getApplicationContext());
			historyDB.open();
			Cursor cursor = historyDB.getRecentEntries();
			cursor.moveToFirst();
			int count = 0;
			while (cursor.isAfterLast() == false) {
				String dFace = cursor.getString(1);
				String mPoint = cursor.getString(3);
				int mWidth = cursor.getInt(4);
				int mHeight = cursor.getInt(5);

				ShapeInfo mShape = new ShapeInfo(mPoint);
				FaceMesh mesh = new FaceMesh(mShape, dFace, mWidth, mHeight, 0.3f);
				// The first row becomes the current mesh, the rest are queued
				if (count == 0) {
					if (AppState.baseFace != null) {
						AppState.baseFace.reset();
						AppState.baseFace = null;
					}
					AppState.baseFace = mesh;
				} else {
					AppState.targetFaces.add(mesh);
				}
				cursor.moveToNext();
				count++;
			}
			cursor.close();
			historyDB.close();
			// The adapter is closed after the cursor.
			historyDB.close();
		}
	}

	@Override
	public void onBackPressed() {
		// With savedImageCount at 0 or below, back always exits directly.
		if (AppState.savedImageCount > 0) {
			PreferenceStore preferences = new PreferenceStore(this.getApplicationContext());
			long reviewDate = preferences.getLong("review_date");
			// Dates are epoch milliseconds; a review_date of 0 skips the week check.
			long lastShowDate = preferences.getLong("show_date");
			// Skip the rating prompt if reviewed within a week or already shown within five minutes
			if (reviewDate != 0 && ((System.currentTimeMillis() - reviewDate) <= DateUtils.WEEK_IN_MILLIS)) {
				super.onBackPressed();
			} else if ((System.currentTimeMillis() - lastShowDate) <= 5 * DateUtils.MINUTE_IN_MILLIS) {
				super.onBackPressed();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle(R.string.rate_it);
				builder.setMessage(R.string.rate_it_des);

				// "Later" goes to FinishClickListener, and "rate" goes to ReviewClickListener,
				// which receives the same PreferenceStore.
				builder.setNegativeButton(R.string.later, new FinishClickListener(this));
				builder.setPositiveButton(R.string.go_rate, new ReviewClickListener(this, preferences));

				builder.create();
				builder.show();
				// Recording the show time means a second back press within five minutes takes the
				// branch above and exits.
				preferences.putLong("show_date", System.currentTimeMillis());
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Permission results are not acted on in this screen.
	 */
	@Override
	public void onPermissionGranted(int requestCode) {
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On the Amazon path adController is null, so nothing is called here for the AdLayout.
		if (adController != null) {
			adController.destroy(false);
		}
	}

	@Override
	protected void onPause() {
		// The banner is paused before super.onPause and resumed before super.onResume.
		if (adController != null) {
			adController.pauseBanner(true);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adController != null) {
			adController.resumeBanner();
		}
		super.onResume();
	}
}
