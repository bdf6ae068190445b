/*
 * Runs the face morph on a MorphSurfaceView and lets the user adjust the result with balance,
 * eraser and HSL tools before saving or sharing it. onCreate binds the views, builds the message
 * handler, sets up the ad banner and starts the first morph in step mode. The surface reports back
 * through the listener methods, and these post messages to the handler. Panels are switched by
 * switchToolMode, which records currentTool so handleBack can undo the open tool. The busy flag
 * mirrors the progress panel and blocks clicks, menu actions, captures and saves while work runs.
 */
package com.velvitia.face.blender;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.velvitia.base.util.DialogUtil;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.LayoutUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.base.util.ProcessCallback;
import com.velvitia.base.util.ShareUtil;
import com.velvitia.face.blender.core.MorphSurfaceListener;
import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.BitmapUtil;
import com.velvitia.face.blender.surface.MorphSurfaceView;
import com.velvitia.face.blender.util.AdManager;
import com.velvitia.face.blender.util.ImageFileUtil;

import java.util.Locale;

/**
 * Acts as the click listener for every button, the process callback and the morph surface
 * listener. Surface callbacks are passed on to handler as messages rather than changing views
 * directly.
 */
public class ProcessActivity extends BaseActivity implements
		View.OnClickListener, ProcessCallback, MorphSurfaceListener
{
	static final int TOOL_MAIN	= 0;
	static final int TOOL_BALANCE	= 1;
	static final int TOOL_ERASER	= 2;
	static final int TOOL_HSL		= 3;
	
	/**
	 * What codes the handler receives. They are handled by the ProcessHandler built in
	 * createHandler.
	 */
	static final int MSG_NEXT_STEP			= 0;
	static final int MSG_HIDE_ERASE_BOX		= 1;
	static final int MSG_ENABLE_UNDO		= 2;
	static final int MSG_DONE				= 3;
	static final int MSG_INVALIDATE		= 4;
	static final int MSG_REDRAW			= 5;
	static final int MSG_PROGRESS_DONE	= 6;
	
	/**
	 * Item ids given to menu.add in onCreateOptionsMenu and matched again in onMenuItemSelected.
	 */
	static final int MENU_BALANCE	= 1;
	static final int MENU_ERASER	= 2;
	static final int MENU_HSL		= 3;
	static final int MENU_SHARE		= 4;
	static final int MENU_NEXT		= 5;
	static final int DELAY_MS		= 600;
	
	MorphSurfaceView resultSurface	= null;
	/**
	 * Always equal to the progress panel's visibility, because setProgressVisible writes both
	 * together.
	 */
	boolean busy	= false;
	int		pendingState	= 0;
	/**
	 * Only two values are used: 0 runs every morph step in turn without stopping, 1 waits for
	 * the user before each next step.
	 */
	int		stepMode		= 0;	// 0 : batch, 1 : step
	
	/**
	 * Built in onCreate before startProcessing runs, so the morph callbacks have somewhere to
	 * post.
	 */
	Handler			handler			= null;
	SeekBar			balanceSeekBar	= null;
	SeekBar			eraseSeekBar	= null;
	SeekBar			hslSeekBar		= null;
	CheckBox		shapeOnlyCheckBox 	= null;
		
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SHAPE_ONLY = 1;
	
	ActionMode		actionMode	= null;
	/**
	 * Which value the HSL seek bar edits: 0 hue, 1 saturation, 2 contrast, 3 brightness, set by
	 * the four HSL buttons.
	 */
	int		hslMode	= 0;
	Menu optionsMenu = null;
	/**
	 * Becomes true once every target face has been processed. After that, Next/End saves instead
	 * of starting another step, and the Next button does nothing.
	 */
	boolean allDone = false;

	// Ads
	AdManager adController = null;
	AdLayout adLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, so these calls
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);	// indeterminate progress
		setContentView(R.layout.activity_process);
		// The title-bar spinner starts hidden; progress is shown by the process_lin_progress panel
		// instead.
		setProgressBarIndeterminateVisibility(false);
		
		allDone = false;
		
		bindViews();
		createHandler();
		
		setupAds();
		
		// The first run waits for the user after each step; the skip button can later switch to
		// batch.
		stepMode = 1;	// step by step
		startProcessing();
	}
	
	private void setupAds() {
		// Amazon ads load only when amazonAdMode is 1 and the default locale's language contains
		// "en". Every other case goes to AdManager in the same container.
		if(	AppState.amazonAdMode == 1 
   			&& Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).contains("en")) {
			// Amazon ads
			if(AppState.amazonTestMode) {
        		AdRegistration.enableTesting(true); //please disable testing before launch
        		AdRegistration.enableLogging(true); //please disable logging before launch
    		}

    		AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
    		adLayout = new AdLayout(this); 
    		LinearLayout linearLayout = findViewById(R.id.process_lin_advertise);
    		// Reserves 56dp for the banner so the layout keeps its place while the ad loads.
    		linearLayout.setMinimumHeight(DisplayUtil.dpToPx(this, 56));
    		
    		// Add the AdLayout to your current view
    		LinearLayout.LayoutParams adParams = 
                    new LinearLayout.LayoutParams( 
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT 
                    );
    		
    		// Call loadAd
    		linearLayout.addView(adLayout, adParams);
    	    adLayout.loadAd();
		} else {
			// Other ads
			LinearLayout adLayout = findViewById(R.id.process_lin_advertise);
			adController = new AdManager(this, this, adLayout, AppState.adPage3, false, false);
		}
	}
	
	private void createHandler() {
		// Created on the UI thread in onCreate, so it uses that thread's looper and the messages
		// run there.
		handler = new Handler(new ProcessHandler(this));
	}
	
	private void bindViews() {
		resultSurface = findViewById(R.id.process_surface);
		// Registers this activity so the surface calls onMorphStepFinished and the other listener
		// methods.
		resultSurface.setCallbackMorphFinish(this);
		
		// The Next button stays hidden unless there is more than one morph step to run.
		if(AppState.targetFaces != null && AppState.targetFaces.size() > 1) {
			findViewById(R.id.process_linbtn_base_next).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.process_iv_top_share).setOnClickListener(this);
		
		findViewById(R.id.process_iv_top_back).setOnClickListener(this);

		// step/skip
		findViewById(R.id.process_btn_hs_skip).setOnClickListener(this);
		findViewById(R.id.process_btn_hs_step).setOnClickListener(this);

		// base tool
		// eraser done
		findViewById(R.id.process_iv_ok_circle).setOnClickListener(this);
		findViewById(R.id.process_linbtn_base_balance).setOnClickListener(this);
		findViewById(R.id.process_linbtn_base_eraser).setOnClickListener(this);
		findViewById(R.id.process_linbtn_base_hsl).setOnClickListener(this);
		findViewById(R.id.process_linbtn_base_next).setOnClickListener(this);
		
		// balance tool
		findViewById(R.id.process_linbtn_balance_cancel).setOnClickListener(this);
		findViewById(R.id.process_linbtn_balance_ok).setOnClickListener(this);
		
		// eraser tool
		findViewById(R.id.process_linbtn_eraser_cancel).setOnClickListener(this);
		findViewById(R.id.process_linbtn_eraser_size).setOnClickListener(this);
		findViewById(R.id.process_linbtn_eraser_transparent).setOnClickListener(this);
		findViewById(R.id.process_linbtn_eraser_undo).setOnClickListener(this);
		findViewById(R.id.process_linbtn_eraser_ok).setOnClickListener(this);

		// hsl tool
		findViewById(R.id.process_linbtn_hsl_cancel).setOnClickListener(this);
		findViewById(R.id.process_linbtn_hsl_hue).setOnClickListener(this);
		findViewById(R.id.process_linbtn_hsl_saturation).setOnClickListener(this);
		findViewById(R.id.process_linbtn_hsl_contrast).setOnClickListener(this);
		findViewById(R.id.process_linbtn_hsl_brightness).setOnClickListener(this);
		findViewById(R.id.process_linbtn_hsl_ok).setOnClickListener(this);
		
		// share
		findViewById(R.id.process_linbtn_share_cancel).setOnClickListener(this);
		findViewById(R.id.process_linbtn_share_save).setOnClickListener(this);
		findViewById(R.id.process_linbtn_share_share).setOnClickListener(this);

		// setup seek bar
		balanceSeekBar = findViewById(R.id.process_seekbar_balance);
		// Starting positions: balance at 100, and eraser size and HSL both at the middle value 50
		// until a tool reloads them from the surface.
		balanceSeekBar.setProgress(100);
		balanceSeekBar.setOnSeekBarChangeListener(new BalanceSeekListener(this));
		
		shapeOnlyCheckBox = findViewById(R.id.process_cb_shapeonly);
		shapeOnlyCheckBox.setOnCheckedChangeListener(new ShapeToggleListener(this));
		
		eraseSeekBar = findViewById(R.id.process_seekbar_erase);
		eraseSeekBar.setProgress(50);
		eraseSeekBar.setOnSeekBarChangeListener(new EraseSeekListener(this));

		hslSeekBar = findViewById(R.id.process_seekbar_hsl);
		hslSeekBar.setProgress(50);
		hslSeekBar.setOnSeekBarChangeListener(new HslSeekListener(this));
	}
	
	final void onWorkFinished() {
		// The panel is hidden only while getResumed() is true. MSG_PROGRESS_DONE is posted either
		// way.
		if(getResumed()) {
			setProgressVisible(false);
		}
				
		if(handler != null) {
			handler.sendEmptyMessage(MSG_PROGRESS_DONE);
		}
	}
	
	void setProgressVisible(boolean visibility) {
		// Hiding the panel also clears busy, which re-enables clicks, menus, captures and saves.
		busy = visibility;
		if(visibility) {
			findViewById(R.id.process_lin_progress).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.process_lin_progress).setVisibility(View.GONE);
		}
	}

	/**
	 * Called once per finished morph step. targetIndex counts the finished steps since
	 * startProcessing reset it to 0. All steps are done once it reaches targetFaces.size().
	 */
	@Override
	public void onMorphStepFinished() {
		// Process callback
		AppState.targetIndex++;
		
		// Example: with 3 target faces, the third call makes targetIndex 3 and allDone true.
		allDone = AppState.targetIndex >= AppState.targetFaces.size(); 
		if(allDone && resultSurface != null) {
			resultSurface.setDrawStatus(10);
		}
		
		if(allDone) {
			handler.sendEmptyMessage(MSG_DONE);
		}
		
		// In batch mode each finished step posts MSG_NEXT_STEP until allDone. In step mode nothing
		// is posted, and the next step waits for the Next button or the Next/End menu item.
		switch(stepMode) {
		case 0:	// batch mode
			// next
			if(!allDone) {
				handler.sendEmptyMessage(MSG_NEXT_STEP);
			}
			break;
		default:	// step by step
			// wait for user
			break;
		}
	}
	
	@Override
	public void onPermissionGranted(int requestCode) {
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onStart2() {
		// 사용하지 않음.
	}

	@Override
	public void onPause2() {
		// 사용하지 않음.
	}

	@Override
	public void onClick(View view) {
		// Clicks are dropped while a step or save is running, and when there is no surface.
		if(busy || resultSurface == null) {
			return;
		}
		switch(view.getId()) {
		case R.id.process_iv_top_share:
			// switch share tool
			switchToolMode(5);
			break;
		case R.id.process_iv_top_back:
			handleBack();
			break;			
		// step/skip
		case R.id.process_btn_hs_skip:
			// batch mode
			stepMode = 0;
			startProcessing();
			break;
		case R.id.process_btn_hs_step:
			// step by step
			stepMode = 1;
			startProcessing();
			break;
		// base tool
		case R.id.process_linbtn_base_balance:
			switchToolMode(2);
			break;
		case R.id.process_linbtn_base_eraser:
			switchToolMode(3);
			break;
		case R.id.process_linbtn_base_hsl:
			switchToolMode(4);
			break;
		case R.id.process_linbtn_base_next:
			if(!allDone) {
				handler.sendEmptyMessage(MSG_NEXT_STEP);
			}
			break;

		// eraser done
		case R.id.process_iv_ok_circle:
			// Closes the eraser size box and puts the surface back to MODE_TOUCH_START so touches
			// draw again.
			findViewById(R.id.process_lin_erasebox).setVisibility(View.GONE);
			if(resultSurface != null) {
				resultSurface.setDrawStatus(MorphSurfaceView.MODE_TOUCH_START);
			}			
			break;
			
		// balance tool
		case R.id.process_linbtn_balance_cancel:
			// Rolls back to the snapshot taken by saveState when the balance tool was opened.
			resultSurface.restoreState();
			switchToolMode(1);
			break;	
		case R.id.process_linbtn_balance_ok:
			switchToolMode(1);
			break;
		
		// eraser tool
		case R.id.process_linbtn_eraser_cancel:
			resultSurface.resetEraseStrokes();
			switchToolMode(1);
			break;
		case R.id.process_linbtn_eraser_size:
			// Pending strokes are committed before the erase draw mode changes, so switching
			// between stroke and circle modes keeps them. The undo icon then shows as disabled.
			resultSurface.commitStrokes();
			resultSurface.setDrawStatus(MorphSurfaceView.MODE_ERASE_STROKE);
			eraseSeekBar.setProgress(resultSurface.getEraseSizeProgress());
			findViewById(R.id.process_lin_erasebox).setVisibility(View.VISIBLE);
			updateUndoIcon(true);
			break;
		case R.id.process_linbtn_eraser_transparent:
			resultSurface.commitStrokes();
			resultSurface.setDrawStatus(MorphSurfaceView.MODE_ERASE_CIRCLE);
			eraseSeekBar.setProgress(resultSurface.getEraseSizeProgress());
			findViewById(R.id.process_lin_erasebox).setVisibility(View.VISIBLE);
			updateUndoIcon(true);
			break;
		case R.id.process_linbtn_eraser_undo:
			// pop and recover
			if(!resultSurface.undoStroke()) {
				updateUndoIcon(true);
			}
			resultSurface.redrawByStatus();
			
			break;
		case R.id.process_linbtn_eraser_ok:
			// Unlike cancel, OK keeps the erase strokes and only leaves erase mode.
			resultSurface.setEraseMode(false);
			resultSurface.redrawByStatus();
			actionMode = null;
			switchToolMode(1);
			
			break;
			
		// HSL tool
		case R.id.process_linbtn_hsl_cancel:
			resultSurface.cancelFilter();
			switchToolMode(1);
			break;
		case R.id.process_linbtn_hsl_hue:
			// Each HSL button sets which value the bar edits and loads the surface's current value
			// and its label into the shared seek bar.
			hslMode = 0;
			findViewById(R.id.process_lin_hslbox).setVisibility(View.VISIBLE);
			hslSeekBar.setProgress(resultSurface.getHue());
			setLabelText(findViewById(R.id.process_tv_hsl), resultSurface.getHueString());
			break;
		case R.id.process_linbtn_hsl_saturation:
			hslMode = 1;
			findViewById(R.id.process_lin_hslbox).setVisibility(View.VISIBLE);
			hslSeekBar.setProgress(resultSurface.getSaturation());
			setLabelText(findViewById(R.id.process_tv_hsl), resultSurface.getSaturationString());
			break;
		case R.id.process_linbtn_hsl_contrast:
			hslMode = 2;
			findViewById(R.id.process_lin_hslbox).setVisibility(View.VISIBLE);
			hslSeekBar.setProgress(resultSurface.getContrast());
			setLabelText(findViewById(R.id.process_tv_hsl), resultSurface.getContrastString());
			break;
		case R.id.process_linbtn_hsl_brightness:
			hslMode = 3;
			findViewById(R.id.process_lin_hslbox).setVisibility(View.VISIBLE);
			hslSeekBar.setProgress(resultSurface.getBrightness());
			setLabelText(findViewById(R.id.process_tv_hsl), resultSurface.getBrightnessString());
			break;
		case R.id.process_linbtn_hsl_ok:
			resultSurface.setFilterMode(false);
			resultSurface.redrawByStatus();
			switchToolMode(1);
			break;
			
		// share
		case R.id.process_linbtn_share_cancel:
			switchToolMode(1);
			break;
		case R.id.process_linbtn_share_save:
			saveImage();
			break;
		case R.id.process_linbtn_share_share:
			// The path is null when busy, when no file path could be made, or when writing the
			// image fails; then nothing is shared.
			String file = getShareImagePath();
			if(file != null) {
				com.velvitia.face.blender.util.ShareUtil.INSTANCE.shareFile(ProcessActivity.this, file);
			}
			break;
		}
	}
	
	private void startProcessing() {
		// get bitmap and morph
		if(findViewById(R.id.process_lin_stepbox).getVisibility() == View.VISIBLE) {
			findViewById(R.id.process_lin_stepbox).setVisibility(View.GONE);
		}
		if(findViewById(R.id.process_surface).getVisibility() == View.GONE) {
			findViewById(R.id.process_surface).setVisibility(View.VISIBLE);
		}
		
		if(resultSurface != null) {
			if(AppState.baseFace == null ||
					AppState.targetFaces == null ||
					AppState.targetFaces.size() == 0) {
				// With no base face or no target face there is nothing to morph, so an alert is
				// shown with ExitDialogListener instead.
				DialogUtil.showAlert(this, 0, R.string.error, R.string.error_facemissing, new ExitDialogListener(this));				
			} else {
				// A morph task starts only while the surface has no morphBase, so tapping step or
				// skip again later does not restart the run.
				if(resultSurface.morphBase == null) {
					setProgressVisible(true);
					// The finished-step count restarts here, before the task runs, so
					// onMorphStepFinished counts from zero.
					AppState.targetIndex = 0;
					new MorphTask(this).execute(0);
				}	
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		item = menu.add(Menu.NONE, MENU_BALANCE, Menu.NONE, "Balance");
		item.setIcon(R.drawable.icon40_balance);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		item = menu.add(Menu.NONE, MENU_ERASER, Menu.NONE, "Eraser");
		item.setIcon(R.drawable.icon40_eraser);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		item = menu.add(Menu.NONE, MENU_HSL, Menu.NONE, "HSL");
		item.setIcon(R.drawable.icon40_hsl_light);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		item = menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "Share");
		item.setIcon(R.drawable.icon40_share);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		item = menu.add(Menu.NONE, MENU_NEXT, Menu.NONE, "Next/End");
		item.setIcon(R.drawable.icon40_next);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// Kept so the menu can be reached after creation; all five items ask to show as actions
		// when there is room.
		optionsMenu = menu;
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// While busy the selection is consumed and does nothing. Otherwise it is handled and then
		// passed to the superclass.
		if(!busy) {
			switch(item.getItemId()) {
			case MENU_BALANCE:
				hideAllPanels();
				if(resultSurface != null) {
					balanceSeekBar.setProgress(resultSurface.getTargetPercent());
				}
				findViewById(R.id.process_lin_balancebox).setVisibility(View.VISIBLE);
				// The balance action mode is not stored in actionMode. Only the eraser's is
				// stored, and eraser OK clears it.
				startActionMode(new BalanceActionCallback(this));
				
				break;
			case MENU_ERASER:
				hideAllPanels();
				if(resultSurface != null) {
					if(resultSurface.setEraseMode(true)) {
						actionMode = startActionMode(new EraseActionCallback(this));
						resultSurface.setDrawStatus(MorphSurfaceView.MODE_ERASE_STROKE);
						eraseSeekBar.setProgress(resultSurface.getEraseSizeProgress());
						findViewById(R.id.process_lin_erasebox).setVisibility(View.VISIBLE);
					} else {
						// setEraseMode returning false is treated as out of memory, and no erase
						// tools open.
						DialogUtil.showAlert(this, 0, R.string.out_of_memory, R.string.oom_desc);
					}
				}

				break;
			case MENU_HSL:
				hideAllPanels();
				if(resultSurface != null) {
					if(resultSurface.setFilterMode(true)) {
						startActionMode(new HslActionCallback(this));
					} else {
						DialogUtil.showAlert(this, 0, R.string.out_of_memory, R.string.oom_desc);
					}
				}
				break;
			case MENU_SHARE:
				String file = getShareImagePath();
				if(file != null) {
					com.velvitia.face.blender.util.ShareUtil.INSTANCE.shareFile(ProcessActivity.this, file);
				}
				break;
			case MENU_NEXT:
				hideAllPanels();
				// Next/End saves once all steps are done and otherwise asks the handler for the
				// next step.
				if(allDone) {
					saveImage();
				} else {
					handler.sendEmptyMessage(MSG_NEXT_STEP);
				}
				break;
			}
			
			return super.onMenuItemSelected(featureId, item);
		}
		return true;
	}

	private void saveImage() {
		String	path = BitmapUtil.getPicturePath(getBaseContext(), "_save");
		if(resultSurface != null) {
			// When the surface fails to write the file, the method returns before the save notice
			// and the count.
			if(!resultSurface.saveImage(path)) {
				return;
			}
		}
		ShareUtil.notifyImageSaved(this, path);
		// savedImageCount grows by one for every save, whether from the menu, the share panel or
		// onSaveRequested.
		AppState.savedImageCount++;
	}
	
	void setLabelText(TextView view, String text) {
		view.setText(text);
	}
	
	/**
	 * Hides every option box and fades out every toolbox, leaving no panel shown; callers then
	 * show the one they need.
	 */
	final void hideAllPanels() {
		findViewById(R.id.process_lin_balancebox).setVisibility(View.GONE);
		findViewById(R.id.process_lin_erasebox).setVisibility(View.GONE);
		findViewById(R.id.process_lin_hslbox).setVisibility(View.GONE);
		findViewById(R.id.process_lin_sharebox).setVisibility(View.GONE);
		fadeInLayout(R.id.process_lin_toolbox, false);
		fadeInLayout(R.id.process_lin_balance_toolbox, false);
		findViewById(R.id.process_lin_balancebox).setVisibility(View.GONE);
		fadeInLayout(R.id.process_lin_eraser_toolbox, false);
		findViewById(R.id.process_lin_erasebox).setVisibility(View.GONE);
		fadeInLayout(R.id.process_lin_hsl_toolbox, false);
		fadeInLayout(R.id.process_lin_share_toolbox, false);
	}

	@Override
	public void onEraseTouchStarted() {
		// Posted to the handler so the view change happens on the UI thread.
		handler.sendEmptyMessage(MSG_HIDE_ERASE_BOX);
	}

	@Override
	public void onStrokeCommitted() {
		handler.sendEmptyMessage(MSG_ENABLE_UNDO);
	}
	
	@Override
	public Bitmap captureScreenBitmap() {
		Bitmap bitmap = null;
		// Sets busy and shows progress before capturing. The busy state stays until onWorkComplete
		// or onWorkFinished hides the panel.
		if(!busy && resultSurface != null) {
			setProgressVisible(true);
			bitmap = resultSurface.getCurrentScreenBitmap();
		}		
		return bitmap;
	}
	
	@Override
	public String getShareImagePath() {
		// Every share request writes a new image file through saveTempImage.
		return saveTempImage();
	}
	
	@Override
	public void onWorkComplete(boolean canRevert) {
		// Stored for updateSubTitle, which shows the revert icon only when this is true the next
		// time the main toolbox opens.
		this.canRevert = canRevert;
		setProgressVisible(false);	
	}
	
	@Override
	public void onSaveRequested() {
		saveImage();
	}
	
	public String saveTempImage() {
		String fileName = null;
		
		// The result stays null when busy, when there is no surface, when no path can be made, or
		// when the save fails.
		if(!busy && resultSurface != null) {
			fileName = ImageFileUtil.createPictureFilePath(this, AppState.PICTURE_FOLDER);
			if(fileName != null) {
				if(!resultSurface.saveImage(fileName)) {
					fileName = null;
				}						
			}			
		}
		
		return fileName;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(handler != null)
		{
			// Pending messages are cleared so none runs against a destroyed activity.
			handler.removeCallbacksAndMessages(null);			
		}
		
		if(adController != null) {
			adController.destroy(false);
			adController = null;
		}
		
		if(resultSurface != null) {
			// Frees the surface's bitmaps when the activity ends.
			resultSurface.recycleBitmaps();
		}	
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Callback
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void requestInvalidate() {
		if(handler != null) {
			handler.sendEmptyMessage(MSG_INVALIDATE);
		}
	}

	@Override
	public void requestRedraw() {
		if(handler != null) {
			handler.sendEmptyMessage(MSG_REDRAW);
		}		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Layout management
	////////////////////////////////////////////////////////////////////////////
	private void fadeInLayout(int layoutId, boolean visible) {
		LinearLayout layout = findViewById(layoutId);	
		LayoutUtil.fadeIn(layout, getApplicationContext(), visible);
	}

	private void fadeOutLayout(int layoutId, boolean gone) {
		LinearLayout layout = findViewById(layoutId);	
		LayoutUtil.fadeOut(layout, getApplicationContext(), gone);
	}

	private void slideInLayout(int layoutId, boolean isTop) {
		LinearLayout layout = findViewById(layoutId);	
		LayoutUtil.slideIn(layout, getApplicationContext(), isTop);
	}

	private void slideOutLayout(int layoutId, boolean isTop) {
		LinearLayout layout = findViewById(layoutId);	
		LayoutUtil.slideOut(layout, getApplicationContext(), isTop);	
	}
	
	private void switchToolMode(int mode) {
		// Hides everything first, then shows the toolbox for the chosen mode.
		hideAllPanels();
		switch(mode) {
		case 1:	// main toolbox
			fadeInLayout(R.id.process_lin_toolbox, true);
			break;
		case 2:	// balance
			fadeInLayout(R.id.process_lin_balance_toolbox, true);
			if(resultSurface != null) {
				shapeOnlyCheckBox.setChecked(resultSurface.isOnlyShape());
				balanceSeekBar.setProgress(resultSurface.getTargetPercent());
				// Snapshot used by the balance cancel button and handleBack to undo balance
				// changes.
				resultSurface.saveState();
			}
			findViewById(R.id.process_lin_balancebox).setVisibility(View.VISIBLE);
			break;
		case 3:	// eraser
			fadeInLayout(R.id.process_lin_eraser_toolbox, true);
			// The eraser panel and greyed undo icon are set up before erase mode is entered. If
			// erase mode cannot start, the main toolbox is restored and an out-of-memory alert is
			// shown.
			eraseSeekBar.setProgress(resultSurface.getEraseSizeProgress());
			findViewById(R.id.process_lin_erasebox).setVisibility(View.VISIBLE);
			updateUndoIcon(true);	
			if(resultSurface.setEraseMode(true)) {
				resultSurface.redrawByStatus();		
			} else {
				hideAllPanels();
				fadeInLayout(R.id.process_lin_toolbox, true);
				DialogUtil.showAlert(this, 0, R.string.out_of_memory, R.string.oom_desc);
			}

			break;
		case 4:	// hsl
			// The HSL toolbox opens only if filter mode can start. Otherwise the main toolbox
			// returns with an out-of-memory alert.
			if(resultSurface.setFilterMode(true)) {
				fadeInLayout(R.id.process_lin_hsl_toolbox, true);
			} else {	
				fadeInLayout(R.id.process_lin_toolbox, true);
				DialogUtil.showAlert(this, 0, R.string.out_of_memory, R.string.oom_desc);
			}
			break;
		case 5:	// share
			fadeInLayout(R.id.process_lin_share_toolbox, true);
			break;
		}
		updateSubTitle(mode);
		
		// remember current tool
		currentTool = mode;
	}
	
	/**
	 * Only swaps the drawable between the greyed and normal undo icons; it does not enable or
	 * disable the view.
	 */
	final void updateUndoIcon(boolean disable) {
		TextView textView = findViewById(R.id.process_tv_eraser_undo);
		if(disable) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon40_undo_disable, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon40_undo, 0, 0);
		}
	}
	
	private void updateSubTitle(int mode) {
		LogUtil.log("showSubTitle : " + mode + ", time : " + System.currentTimeMillis());
		TextView descView = findViewById(R.id.process_tv_top_desc);
		// Mode 1 shows the single title, share and revert icons. INVISIBLE for revert keeps its
		// space. Every other mode shows the back arrow and the text block.
		switch(mode) {
			case 1:
				findViewById(R.id.process_iv_top_back).setVisibility(View.GONE);
				findViewById(R.id.process_lin_top_text).setVisibility(View.GONE);
				findViewById(R.id.process_tv_top_title_single).setVisibility(View.VISIBLE);
				if(canRevert) {
					findViewById(R.id.process_iv_top_revert).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.process_iv_top_revert).setVisibility(View.INVISIBLE);
				}
				findViewById(R.id.process_iv_top_share).setVisibility(View.VISIBLE);
				break;
			default:
				findViewById(R.id.process_iv_top_revert).setVisibility(View.GONE);
				findViewById(R.id.process_iv_top_share).setVisibility(View.GONE);
				findViewById(R.id.process_tv_top_title_single).setVisibility(View.GONE);
				findViewById(R.id.process_iv_top_back).setVisibility(View.VISIBLE);
				findViewById(R.id.process_lin_top_text).setVisibility(View.VISIBLE);
				break;
		}
		int id;
		// Modes 3, 4 and 5 get their own descriptions; modes 1, 2 and any other value fall back to
		// the balance text.
		switch(mode) {
		case 3:
			id = R.string.stm_eraser;
			break;
		case 4:
			id = R.string.stm_hsl;
			break;
		case 5:
			id = R.string.stm_share;
			break;
		default:
			id = R.string.stm_balance;
			break;
		
		}
		descView.setText(id);
	}
	
	/**
	 * Holds the last code passed to switchToolMode, starting at the main toolbox, and is read by
	 * handleBack.
	 */
	private int currentTool = 1;
	boolean canRevert = false;

	private void handleBack() {
		// Back presses do nothing while busy, as with clicks.
		if(busy) {
			return;
		}
		
		switch(currentTool) {
		// On the main toolbox, back asks for confirmation before leaving. In a tool, it undoes
		// that tool's changes as its cancel button would and returns to the main toolbox.
		case 1:
			DialogUtil.showConfirm(this, 0
					, R.string.leaving
					, R.string.leaving_msg
					, new CancelDialogListener(this));
			break;
		case 2:
			resultSurface.restoreState();
			switchToolMode(1);
			break;
		case 3:
			resultSurface.resetEraseStrokes();
			switchToolMode(1);
			break;
		case 4:
			resultSurface.cancelFilter();
			switchToolMode(1);
			break;
		case 5:
			switchToolMode(1);
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onPause()
    {
    	// The banner is paused before the superclass pause, and resumed before the superclass
    	// resume, and only when AdManager is used.
    	if(adController != null) {
			adController.pauseBanner(true);
		}
    	super.onPause();
    }

    @Override
    protected void onResume()
    {
    	if(adController != null) {
			adController.resumeBanner();
		}
    	super.onResume();
    }
	
}
