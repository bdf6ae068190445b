/*
 * Lets the user place and adjust facial feature points on an image given by path, then returns the
 * points to the caller as an activity result. The image is loaded with Glide and resized to a
 * maximum dimension, then run through ML Kit face detection. Points from the face nearest the
 * image centre, or defaults when none are usable, go to FacePointImageView. The view steps through
 * eye, mouth and adjust modes: OK advances a step and saves after the last, cancel leaves or
 * reverts, and updateControls relabels the bar after each change. A banner ad is created only
 * after the consent callback, then follows the activity's pause, resume and destroy.
 */
package com.velvitia.face.blender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.textview.AutoResizeTextView;
import com.velvitia.face.blender.facepoint.FacePointImageView;
import com.velvitia.face.blender.facepoint.FacePointUtil;
import com.velvitia.face.blender.facepoint.OnDragCallback;
import com.velvitia.face.blender.facepoint.OnFacePointHitCallback;
import com.velvitia.face.blender.facepoint.TouchPadView;
import com.velvitia.face.blender.util.AdConsentManager;
import com.velvitia.face.blender.util.AdManager;
import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.DisplaySizeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FacePointActivity extends BaseActivity implements View.OnClickListener,OnDragCallback,OnFacePointHitCallback {
    public static final String EXTRA_PATH = "path";
    /**
     * Shares the key "path" with EXTRA_PATH, so the result carries the image path under the same
     * key the caller used to send it.
     */
    public static final String EXTRA_IMAGE_PATH = "path";
    /**
     * Result extras: the face model's data array and the size of the working bitmap, which may
     * differ from the source image after resizing in loadImage.
     */
    public static final String EXTRA_DATA_ARRAY = "data_array";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";

    String path=null;
    FacePointImageView faceImageView=null;
    TouchPadView touchPad=null;
    Bitmap bitmap=null;
    /**
     * True while the progress overlay shows; onClick ignores every button until applyFaceInfo
     * clears it.
     */
    boolean busy=false;
    AdManager adBanner=null;

    AdConsentManager adHelper=null;
    boolean faceFound =false;
    /**
     * Glide cache signature built from the time this instance was created, so an activity opened
     * at a different second decodes the file again instead of reusing a cached decode for the same
     * path.
     */
    Key cacheSignature=new ObjectKey(new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date()));


    static {
        // Loads native-lib once when the class is initialised; a link failure is only logged, so
        // the class still initialises.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    private void showProgress(boolean _b) {
        busy=_b;
        if (busy) {
            findViewById(R.id.facepoint_lin_progress).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.facepoint_lin_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Handles fatal setup errors: shows the message, sets RESULT_CANCELED and closes.
     */
    private void reportError(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * fitFaceToBitmap runs before updateDataArray so the array copied into the result reflects the
     * fitted model; the size sent is that of the bitmap the view was given.
     */
    private void saveAndFinish() {
        if (faceImageView==null || bitmap==null || bitmap.isRecycled() || faceImageView.faceModel==null) {
            Toast.makeText(this, "Error : Imageview not found", Toast.LENGTH_SHORT).show();
            return;
        }
        faceImageView.fitFaceToBitmap();
        faceImageView.faceModel.updateDataArray();
        Intent intent=new Intent();
        intent.putExtra(EXTRA_IMAGE_PATH,path);
        intent.putExtra(EXTRA_DATA_ARRAY,faceImageView.faceModel.getDataArray());
        intent.putExtra(EXTRA_WIDTH,bitmap.getWidth());
        intent.putExtra(EXTRA_HEIGHT,bitmap.getHeight());
        setResult(RESULT_OK,intent);
        finish();
    }

    private void handleCancel() {
        if (faceImageView==null) {
            return;
        }
        // The eye step leaves the screen. The mouth and adjust steps stay open, restoring the saved
        // state and refreshing help and controls.
        switch (faceImageView.getCurrentViewMode()) {
        case FacePointImageView.MODE_EYE:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case FacePointImageView.MODE_MOUTH:
            faceImageView.revertToSaved();
            faceImageView.showHelpIfNeeded(getApplicationContext(),this,this);
            updateControls();
            break;
        case FacePointImageView.MODE_ADJUST:
            findViewById(R.id.facepoint_touchpad).setVisibility(View.GONE);
            faceImageView.revertToSaved();
            faceImageView.showHelpIfNeeded(getApplicationContext(),this,this);
            updateControls();
            break;
        }

    }

    private void handleOk() {
        if (faceImageView==null || bitmap==null || bitmap.isRecycled()) {
            Toast.makeText(this, "Error : Imageview not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // A false return from advanceViewMode ends the flow with saveAndFinish; true means a new
        // step is showing, so its help and labels are refreshed.
        if (!faceImageView.advanceViewMode()) {
            saveAndFinish();
        }
        else {
            faceImageView.showHelpIfNeeded(getApplicationContext(),this,this);
            updateControls();
        }
    }


    /**
     * Resets the face model through the view; applyFaceInfo calls this only when detection
     * produced points.
     */
    private void resetFacePoints() {
        if (faceImageView==null || bitmap==null || bitmap.isRecycled()) {
            Toast.makeText(this, "Error : Imageview not found", Toast.LENGTH_SHORT).show();
            return;
        }
        faceImageView.resetFaceModel();
        updateControls();
    }


    private void openHelp() {
        if (faceImageView==null) {
            return;
        }
        // Help exists only for the eye and mouth steps, matching the help icon being hidden in the
        // adjust step.
        switch (faceImageView.getCurrentViewMode()) {
        case FacePointImageView.MODE_EYE:
            Intent intent=new Intent(this,HelpActivity.class);
            intent.putExtra(HelpActivity.EXTRA_HELP_TYPE,HelpActivity.TYPE_EYE);
            startActivity(intent);
            break;
        case FacePointImageView.MODE_MOUTH:
            Intent intent2=new Intent(this,HelpActivity.class);
            intent2.putExtra(HelpActivity.EXTRA_HELP_TYPE,HelpActivity.TYPE_MOUTH);
            startActivity(intent2);
            break;
        }
    }

    private void setDescription(int resourceId) {
        String desc=getResources().getString(resourceId);
        ((AutoResizeTextView) findViewById(R.id.facepoint_tv_top_desc)).setText(""+desc);
    }

    /**
     * Relabels the bottom buttons, top icon, title and description for the view's current mode;
     * the cancel button reads Cancel only in the eye step, the one where handleCancel leaves the
     * screen.
     */
    private void updateControls() {
        if (faceImageView==null) {
            return;
        }
        int mode=faceImageView.getCurrentViewMode();
        TextView tvCancel=findViewById(R.id.facepoint_tv_cancel);
        TextView tvOk=findViewById(R.id.facepoint_tv_ok);
        ImageView ivTopIcon=findViewById(R.id.facepoint_iv_top_icon);
        ImageView ivTopHelp=findViewById(R.id.facepoint_iv_top_help);
        TextView tvTopTitle=findViewById(R.id.facepoint_tv_top_title);
        switch(mode) {
        case FacePointImageView.MODE_EYE:
            tvCancel.setText(android.R.string.cancel);
            tvOk.setText(R.string.facepoint_next);
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_cancel_w,0,0,0);
            tvOk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_play_w,0,0,0);
            ivTopIcon.setImageResource(R.drawable.icon40_eye_top);
            tvTopTitle.setText(R.string.facepoint_adjust_eye_title);
            setDescription(R.string.facepoint_adjust_eye_desc);
            ivTopHelp.setVisibility(View.VISIBLE);
            break;
        case FacePointImageView.MODE_MOUTH:
            tvCancel.setText(R.string.facepoint_back);
            tvOk.setText(R.string.facepoint_next);
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_back_w,0,0,0);
            tvOk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_play_w,0,0,0);
            ivTopIcon.setImageResource(R.drawable.icon40_mouth_top);
            tvTopTitle.setText(R.string.facepoint_adjust_mouth_title);
            setDescription(R.string.facepoint_adjust_mouth_desc);
            ivTopHelp.setVisibility(View.VISIBLE);
            break;
        case FacePointImageView.MODE_ADJUST:
            tvCancel.setText(R.string.facepoint_readjustment);
            tvOk.setText(android.R.string.ok);
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_back_w,0,0,0);
            tvOk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon40_ok,0,0,0);
            ivTopIcon.setImageResource(R.drawable.icon40_facepoint_top);
            tvTopTitle.setText(R.string.facepoint_adjust_title);
            setDescription(R.string.facepoint_adjust_desc);
            ivTopHelp.setVisibility(View.GONE);
            break;
        }


    }

    /**
     * Turns on the progress overlay before starting the asynchronous load, so clicks stay blocked
     * until the detection result has been applied.
     */
    private void setupViews() {
        findViewById(R.id.facepoint_linbtn_cancel).setOnClickListener(this);
        findViewById(R.id.facepoint_linbtn_ok).setOnClickListener(this);
        findViewById(R.id.facepoint_iv_top_help).setOnClickListener(this);
        touchPad=findViewById(R.id.facepoint_touchpad);
        touchPad.setCallbackOnDrag(this);
        faceImageView=findViewById(R.id.facepoint_iv);
        faceImageView.setCallbackFacePointHit(this);
        showProgress(true);
        loadImage();
        // Runs before the image arrives so the bar already matches the view's starting mode.
        updateControls();
    }

    @Override
    public void onDrag(float dx,float dy) {
        if (faceImageView==null) {
            return;
        }
        // Each drag delta from the touch pad moves the whole face; onDragEnd then commits the
        // edit.
        faceImageView.translateFace(dx,dy);
    }

    @Override
    public void onDragEnd() {
        if (faceImageView==null) {
            return;
        }
        faceImageView.commitEdit();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onFacePointHit(int index) {
        // The touch pad shows only while a point is hit, meaning a non-negative index; a negative
        // index hides it.
        if (index>=0) {
            findViewById(R.id.facepoint_touchpad).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.facepoint_touchpad).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (busy) {
            return;
        }
        switch (view.getId()) {
        case R.id.facepoint_linbtn_cancel:
            handleCancel();
            break;
        case R.id.facepoint_linbtn_ok:
            handleOk();
            break;
        case R.id.facepoint_iv_top_help:
            openHelp();
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_facepoint);
        path=getIntent().getStringExtra(EXTRA_PATH);
        // A missing path is fatal: reportError finishes, and the return skips ad and view setup.
        if (path==null) {
            reportError("Error : path");
            return;
        }
        initAdHelper();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // The view drops the bitmap before it is recycled, so it never draws a recycled bitmap.
        if (faceImageView!=null) {
            faceImageView.setImageBitmap(null);
        }
        if (bitmap!=null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap=null;
        }
        if (adBanner!=null) {
            adBanner.destroy(false);
            adBanner=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // This and the resume call do nothing until the consent callback has created the banner.
        if (adBanner!=null) {
            adBanner.pauseBanner(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adBanner!=null) {
            adBanner.resumeBanner();
        }
        super.onResume();
    }

    private void loadAdBanner() {
        if (AppConfig.adPage2 == 0) {
            // no use ad
            return;
        }

        // Runs only from the consent callback, so adHelper already holds the personalised-ads
        // choice passed to AdManager.
        LinearLayout linAD = findViewById(R.id.facepoint_lin_advertise);
        adBanner=new AdManager(this,this,linAD,AppConfig.adPage2,adHelper.getPersonalizedAds(),false);
    }

    private void initAdHelper() {
        // The callback ignores its flag and loads the banner, which reads the choice back from
        // adHelper.
        adHelper = new AdConsentManager(this, this, new AdConsentManager.ConsentCallback() {
            @Override
            public void onConsentResult(boolean canUsePersonalizedAds) {
                onAdHelperReady(FacePointActivity.this);
            }
        }, false);
    }

    /**
     * Static forwarder from the consent callback to loadAdBanner.
     */
    static void onAdHelperReady(FacePointActivity obj) {
        obj.loadAdBanner();
    }

    private void loadImage() {
        Glide.with(this)
             .asBitmap()
             .format(DecodeFormat.PREFER_RGB_565)
             .signature(cacheSignature)
             .load(path)
             .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                 @Override
                 public void onLoadCleared(@Nullable Drawable placeholder) {
                 }

                 @Override
                 public void onLoadFailed(@Nullable Drawable errorDrawable) {
                     super.onLoadFailed(errorDrawable);
                     reportError("Error : could not load image");
                 }

                 @Override
                 public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                     // If scaleDimension keeps the size, a mutable RGB_565 copy gives the activity
                     // a bitmap of its own apart from Glide's resource; otherwise
                     // createScaledBitmap builds a filtered resized one. Either result is what
                     // onDestroy later recycles.
                     int maxDim= AppConfig.getMaxDimension(FacePointActivity.this);
                     Point sz=DisplaySizeUtil.scaleDimension(resource.getWidth(),resource.getHeight(),maxDim);
                     if (sz.x==resource.getWidth() && sz.y==resource.getHeight()) {
                         bitmap=resource.copy(Bitmap.Config.RGB_565,true);
                     }
                     else {
                         bitmap=Bitmap.createScaledBitmap(resource,sz.x,sz.y,true);
                     }
                     onBitmapLoaded(FacePointActivity.this,bitmap);
                 }
             });
    }

    /**
     * Static forwarders that let the anonymous Glide and ML Kit callbacks hand off along the load,
     * detect and apply chain.
     */
    static void onBitmapLoaded(FacePointActivity obj,Bitmap bmp) {
        obj.detectFaces(bmp);
    }

    static void onFaceInfoReady(FacePointActivity obj,Bitmap bmp,FaceInfo info) {
        obj.applyFaceInfo(bmp,info);
    }


    /**
     * Runs ML Kit detection on the working bitmap and reaches onFaceInfoReady from both the
     * success and the failure listener, with a detected or a default FaceInfo; the detector is
     * closed on both paths.
     */
    private void detectFaces(final Bitmap bitmapIn) {
        FaceDetectorOptions detectorOptions =new FaceDetectorOptions.Builder()
                .setPerformanceMode(2)
                .setLandmarkMode(1)
                .setMinFaceSize(0.15f)
                .setContourMode(2)
                .build();
        // Rotation 0 analyses the bitmap as stored, so the image width and height read later equal
        // the bitmap's.
        final InputImage image = InputImage.fromBitmap(bitmapIn,0 /*rotationDegrees*/);
        final FaceDetector detector = FaceDetection.getClient(detectorOptions);
        detector.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(@NonNull List<Face> faces) {
                        // Task completed successfully
                        final int bmpW=image.getWidth();
                        final int bmpH=image.getHeight();
                        FaceInfo fi;
                        detector.close();
                        // No faces, or no usable points further down, fall back to a default
                        // FaceInfo sized to the image and leave faceFound false, so applyFaceInfo
                        // skips the reset.
                        if (faces == null || faces.size() == 0) {
                            fi= FacePointUtil.createDefaultFaceInfo(bmpW,bmpH);
                            faceFound =false;
                        } else {
                            // pick the face closest to the image center
                            PointF wantedPt = new PointF((float) (((double) bmpW) / 2D), (float) (((double) bmpH) / 2D));
                            PointF pt=new PointF();
                            double dist;
                            // Starts above the centre distance of any face centred inside the
                            // image; the strict comparison keeps the earlier face on a tie.
                            // Example, 400×300: centre (200,150); faces centred at (100,150) and
                            // (220,160) lie 100 and about 22.4 away, so the second is chosen.
                            double minDist=((double) bmpW) * bmpH;
                            int selectedFaceIndex = 0;
                            for(int iFace = 0;iFace < faces.size();iFace++) {
                                Face face = faces.get(iFace);
                                pt.set(face.getBoundingBox().centerX(),face.getBoundingBox().centerY());
                                dist=Math.sqrt(Math.pow(wantedPt.x-pt.x,2) + Math.pow(wantedPt.y-pt.y,2));
                                if (minDist> dist) {
                                    minDist=dist;
                                    selectedFaceIndex=iFace;
                                }
                            }
                            ArrayList<PointF> pts = FacePointUtil.extractPoints(faces.get(selectedFaceIndex));
                            if (pts == null) {
                                fi= FacePointUtil.createDefaultFaceInfo(bmpW,bmpH);
                                faceFound =false;
                            }
                            else {
                                fi=new FaceInfo(pts,bmpW,bmpH);
                                faceFound =true;
                            }
                        }
                        onFaceInfoReady(FacePointActivity.this,bitmapIn,fi);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Task failed with an exception
                        FaceInfo fi= FacePointUtil.createDefaultFaceInfo(image.getWidth(),image.getHeight());
                        detector.close();
                        faceFound =false;
                        onFaceInfoReady(FacePointActivity.this,bitmapIn,fi);
                    }
                });
    }

    /**
     * Last step of the load chain: hides the progress overlay, which re-enables clicks, hands the
     * bitmap and FaceInfo to the view, resets the model only for a detected face, then shows help
     * and refreshes the bar.
     */
    private void applyFaceInfo(Bitmap bmp,FaceInfo fi) {
        if (faceImageView == null) return;
        showProgress(false);
        faceImageView.setImageBitmap(bmp);
        faceImageView.setFaceInfo(fi);
        faceImageView.invalidate();
        if (faceFound) {
            resetFacePoints();
        }
        faceImageView.showHelpIfNeeded(getApplicationContext(),this,this);
        updateControls();
    }

}
