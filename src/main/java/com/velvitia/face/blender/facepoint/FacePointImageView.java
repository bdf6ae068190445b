/*
 * Guides a user through lining up a face photo in three steps and then lets them edit a face-point
 * model drawn over it. In eye mode the photo moves under fixed eye circles by damped drag, pinch
 * and twist, and in mouth mode a dashed mouth oval slides up and down. Both guides are drawn into
 * an overlay bitmap through baseMatrix, the plain fit-to-view transform, while imageMatrix carries
 * the photo. advanceViewMode steps from eye to mouth to adjust, and on leaving mouth mode
 * initFaceModel maps the guide positions back into photo pixels to scale, rotate, shift and
 * stretch a FaceModel. revertToSaved returns to eye mode and restores the matrix saved when eye
 * mode was left.
 */
package com.velvitia.face.blender.facepoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.mlkit.vision.face.Face;
import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.HelpActivity;
import com.velvitia.face.blender.util.LookupTables;
import com.velvitia.face.blender.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FacePointImageView extends AppCompatImageView {
   /**
    * Touch states for the matrix gestures. STATE_PRESS marks a finger that is down but has not yet
    * moved more than 10 px.
    */
   static final int STATE_IDLE      = 0;
   static final int STATE_DRAG      = 1;
   static final int STATE_ZOOM      = 2;
   static final int STATE_PRESS     = 10;
   /**
    * Mode values, in the order advanceViewMode walks them: eye, then mouth, then adjust.
    */
   public static final int MODE_EYE        = 0;
   public static final int MODE_MOUTH      = 1;
   public static final int MODE_ADJUST     = 2;
   String label;
   /**
    * Decides what ACTION_MOVE does to imageMatrix. gestureState, further down, separately tracks
    * whether an adjust-mode touch is still a tap.
    */
   int touchState = STATE_IDLE;
   /**
    * Same size as sourceBitmap. In eye and mouth mode it is cleared and redrawn on every frame,
    * and it is replaced whenever a new bitmap is set.
    */
   Bitmap overlayBitmap = null;
   Canvas overlayCanvas = null;
   /**
    * -1 means no layout has been recorded yet. updateImageMatrix does nothing until onLayout
    * stores real bounds in eye mode.
    */
   int     viewLeft     = -1;
   int     viewRight    = -1;
   int     viewTop     = -1;
   int     viewBottom   = -1;
   Bitmap  sourceBitmap = null;
   /**
    * Inverse of imageMatrix as last set by updateImageMatrix in eye or mouth mode.
    */
   Matrix  inverseFitMatrix = new Matrix();
   int     viewMode     = MODE_EYE;
   public FaceModel  faceModel    = null;
   Matrix  imageMatrix  = new Matrix();
   /**
    * Snapshot of imageMatrix taken when a gesture starts. Each move rebuilds the matrix from this
    * snapshot, so per-event changes do not pile up.
    */
   Matrix  savedMatrix  = new Matrix();
   Matrix  baseMatrix = new Matrix(); // eye, mouth 보정을 위한 base matrix
   PointF  touchDownPoint = new PointF();
   PointF  pinchCenter = new PointF();
   /**
    * Finger spacing when the pinch began. Current spacing divided by this gives the zoom ratio.
    */
   float   pinchStartSpacing = 1.0f;
   int hitIndex = -1;
   Matrix     inverseImageMatrix = new Matrix();
   int gestureState = STATE_IDLE;
   OnFacePointHitCallback hitListener = null;
   /**
    * Vertical shift of the mouth guide in overlay pixels. Touch moves keep it within ±12% of the
    * overlay height.
    */
   float verticalOffset = 0.0f;
   float startVerticalOffset = 0.0f;
   /**
    * Copy of the eye-mode matrix taken on leaving eye mode, so that revertToSaved can restore the
    * user's alignment.
    */
   Matrix originalMatrix = null;
   /**
    * Guide eye and mouth positions. initFaceModel first sets them in overlay coordinates, then
    * rewrites them in source-bitmap pixels.
    */
   PointF leftEyePoint = new PointF();
   PointF rightEyePoint = new PointF();
   PointF mouthPoint = new PointF();
   // 원래 모델
   public FaceInfo originalFaceInfo = new FaceInfo();

   public FacePointImageView(Context context) {
      super(context);
   }

   public FacePointImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FacePointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public int getCurrentViewMode(){
      return viewMode;
   }

   public void setCallbackFacePointHit(OnFacePointHitCallback listener){
      hitListener = listener;
   }

   FaceInfo currentFaceInfo = new FaceInfo();
   float faceAngle = 0;

   /**
    * Builds two FaceInfo from the argument. currentFaceInfo drives the eye-mode alignment, and
    * originalFaceInfo seeds every FaceModel. The matrix is rebuilt at once, so a new face
    * re-aligns the photo.
    */
   public void setFaceInfo(FaceInfo faceInfo) {
      currentFaceInfo = new FaceInfo(faceInfo);
      // 원래 모델 저장
      originalFaceInfo = new FaceInfo(faceInfo);
      faceAngle = (float)originalFaceInfo.angle;
      updateImageMatrix();
   }

   /**
    * Fit scale is the smaller view-to-bitmap ratio. Example: view 1000x2000 and bitmap 500x500
    * give min(2,4)=2; centering moves the bitmap to (250,750), and scaling about (500,1000) maps
    * its corners to (0,500) and (1000,1500).
    */
   private void updateImageMatrix() {
      if(sourceBitmap==null || sourceBitmap.isRecycled()) return;
      if(viewLeft<0 || viewTop<0 || viewRight<0 || viewBottom<0) return;
      float vw = viewRight - viewLeft;
      float vh = viewBottom - viewTop;
      float w  = sourceBitmap.getWidth();
      float h  = sourceBitmap.getHeight();
      float scale = Math.min(vw/w,vh/h);

      switch(viewMode){
         case MODE_EYE:
         case MODE_MOUTH:
            // With no face points there is nothing to align to, so the photo is just fitted, and
            // baseMatrix equals imageMatrix.
            if(currentFaceInfo.points.size()==0){
               // eye, mouth 보정을 위한 base matrix
               imageMatrix.reset();
               imageMatrix.postTranslate((vw / 2.0f) - (w / 2.0f), (vh / 2.0f) - (h / 2.0f));
               imageMatrix.postScale(scale, scale, vw / 2.0f, vh / 2.0f);
               imageMatrix.invert(inverseFitMatrix);
               setImageMatrix(imageMatrix);
               baseMatrix.set(imageMatrix);
            }else{
               // baseMatrix is always the plain fit here; imageMatrix is built in bitmap pixels
               // and then run through it.
               baseMatrix.reset();
               baseMatrix.postTranslate((vw / 2.0f) - (w / 2.0f), (vh / 2.0f) - (h / 2.0f));
               baseMatrix.postScale(scale, scale, vw / 2.0f, vh / 2.0f);

               imageMatrix.reset();

               // Moves the midpoint of points 39 and 40 to (w/2, 0.4h), which is the center
               // between the two eye circles drawEyeCircles puts at 0.35w and 0.65w.
               PointF leftPoint = currentFaceInfo.getMidpoint(39,40);
               PointF destPoint = new PointF(sourceBitmap.getWidth()/2.0f, sourceBitmap.getHeight()*0.4f);

               imageMatrix.postTranslate(destPoint.x-leftPoint.x, destPoint.y-leftPoint.y);
               imageMatrix.postRotate(-(float)currentFaceInfo.angle, destPoint.x, destPoint.y);

               // Scales so the 39–40 distance becomes 0.3w, the gap between the eye circles.
               // Example: w=1000 and a detected distance of 150 give sx=2.
               float ed = (float)currentFaceInfo.getDistance(39,40);
               float sx = sourceBitmap.getWidth()*0.3f / ed;
               float sy = sx;

               imageMatrix.postScale(sx, sy, destPoint.x, destPoint.y);
               // Appended last, so the translate, rotate and scale all act in bitmap pixels before
               // the fit to the view.
               imageMatrix.postConcat(baseMatrix);
               imageMatrix.invert(inverseFitMatrix);
               setImageMatrix(imageMatrix);
            }
            break;

         // Adjust mode shows the photo fitted and unrotated. savedMatrix is set too, so the next
         // gesture starts from this fit.
         case MODE_ADJUST:
            imageMatrix.reset();
            imageMatrix.postTranslate((vw / 2.0f) - (w / 2.0f), (vh / 2.0f) - (h / 2.0f));
            imageMatrix.postScale(scale, scale, vw / 2.0f, vh / 2.0f);
            savedMatrix.set(imageMatrix);
            setImageMatrix(imageMatrix);
            break;
      }
   }

   /**
    * Scales a copy of the face so that its 39–40 distance is 0.3 of the overlay width, matching
    * the eye guides. It returns that copy's getMouthOffset minus refY.
    */
   private float computeVerticalOffset(){
      if(overlayBitmap == null || overlayBitmap.isRecycled()) return 0;
      float overlayFaceScale = overlayBitmap.getWidth()*0.3f /(float)currentFaceInfo.getDistance(39,40);
      FaceInfo ro = new FaceInfo(currentFaceInfo);
      ro.scale(overlayFaceScale, overlayFaceScale);
      // refY is the mouth-guide center (0.63h + offset + 0.035h) minus the eye line (0.4h). With
      // verticalOffset at 0 this is 0.265h, so the guide center lands at 0.4h plus the scaled
      // mouth offset.
      float refY = overlayBitmap.getHeight()*0.63f + verticalOffset+ overlayBitmap.getHeight()*0.07f/2 - overlayBitmap.getHeight()*0.4f;

      return ro.getMouthOffset() - refY;
   }

   private void redraw(){
      notifyChanged();
      invalidate();
   }

   private float[] landmarkCoords = null;

   /**
    * Empty hook that redraw calls before invalidating.
    */
   public void notifyChanged(){

   }

   /**
    * Concatenates the point lists of the listed contour ids into one array. The order of the calls
    * fixes the order of the points in landmarkCoords.
    */
   public void updateLandmarks(Face face) {
      List<PointF> facePoints = new ArrayList<>();

      addLandmarkPoints(facePoints, face, 1);
      addLandmarkPoints(facePoints, face, 2);
      addLandmarkPoints(facePoints, face, 3);
      addLandmarkPoints(facePoints, face, 6);
      addLandmarkPoints(facePoints, face, 14);
      addLandmarkPoints(facePoints, face, 12);
      addLandmarkPoints(facePoints, face, 13);
      addLandmarkPoints(facePoints, face, 4);
      addLandmarkPoints(facePoints, face, 5);
      addLandmarkPoints(facePoints, face, 7);
      addLandmarkPoints(facePoints, face, 15);
      addLandmarkPoints(facePoints, face, 10);
      addLandmarkPoints(facePoints, face, 11);
      addLandmarkPoints(facePoints, face, 8);
      addLandmarkPoints(facePoints, face, 9);

      // Stores the points as interleaved x,y pairs, the layout Canvas.drawPoints expects.
      landmarkCoords = new float[facePoints.size() * 2];
      for(int i=0;i<facePoints.size();i++){
         landmarkCoords[i*2]   = facePoints.get(i).x;
         landmarkCoords[i*2+1] = facePoints.get(i).y;
      }
   }

   private void addLandmarkPoints(List<PointF> facePoints, Face face, int id) {
      List<PointF> points = face.getContour(id).getPoints();

      for(int i=0;i<points.size();i++){
         facePoints.add(new PointF(points.get(i).x, points.get(i).y));
      }
   }

   // Draws the detected contour points in red.
   private void drawLandmarkPoints(Canvas canvas){
      if(landmarkCoords==null) return;

      Paint paint = new Paint();
      paint.setColor(Color.RED);
      paint.setStrokeWidth(1);
      paint.setStyle(Paint.Style.FILL_AND_STROKE);

      canvas.drawPoints(landmarkCoords, paint);
   }



   /**
    * Circle centers match the 0.3w spacing that updateImageMatrix aligns the eyes to. It draws
    * into overlayCanvas, which onDraw then paints through baseMatrix.
    */
   private void drawEyeCircles(int color, int alpha, boolean isDashed){
      if(overlayBitmap == null || overlayBitmap.isRecycled() ) return;
      {
         float leftX  = overlayBitmap.getWidth()*0.35f;
         float leftY  = overlayBitmap.getHeight()*0.4f;
         float rightX = overlayBitmap.getWidth()*0.65f;
         float rightY = overlayBitmap.getHeight()*0.4f;
         float radius = overlayBitmap.getWidth()*0.032f;

         Paint paint = new Paint();
         paint.setFilterBitmap(true);
         paint.setAntiAlias(true);
         paint.setDither(true);
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(2);
         paint.setColor(color);
         paint.setAlpha(alpha);

         if(isDashed){
            // Dashes of 5 px drawn and 5 px skipped.
            DashPathEffect dashPath = new DashPathEffect(new float[]{5, 5}, 0);
            paint.setPathEffect(dashPath);
         }
         overlayCanvas.drawCircle(leftX, leftY, radius, paint);
         overlayCanvas.drawCircle(rightX, rightY, radius, paint);
      }
   }

   /**
    * Oval 26% of the width by 7% of the height, centered horizontally, with its top at 0.63h plus
    * verticalOffset. Example: a 1000x1000 overlay at offset 0 gives the rect 370..630 by 630..700,
    * with a line across y=665.
    */
   private void drawMouthGuide(){
      if(overlayBitmap == null || overlayBitmap.isRecycled()) return;

      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(2);
      DashPathEffect dashPath = new DashPathEffect(new float[]{5, 5}, 0);
      paint.setPathEffect(dashPath);
      float oh = overlayBitmap.getHeight()*0.07f;
      float ow = overlayBitmap.getWidth()*0.26f;
      RectF rect = new RectF();
      rect.left = overlayBitmap.getWidth()/2.0f-ow/2.0f;
      rect.top = overlayBitmap.getHeight()*0.63f + verticalOffset;
      rect.right = rect.left + ow;
      rect.bottom = rect.top + oh;
      overlayCanvas.drawOval(rect, paint);
      overlayCanvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
   }

   /**
    * Crops a square of 40 dp, in source-bitmap coordinates, around (x,y). It draws it at double
    * size above the point, with a border and crosshair.
    */
   private void drawMagnifier(Canvas canvas, float x, float y){
      if(sourceBitmap==null) return;
      int magnifierSize = DisplayUtil.dpToPx(getContext(), 40);
      // Pulls the center inward so the crop square stays inside the bitmap and createBitmap gets a
      // valid region.
      if(x - magnifierSize/2.0f <= 0) x = magnifierSize/2.0f + 1;
      if(x + magnifierSize/2.0f >= sourceBitmap.getWidth() ) x = sourceBitmap.getWidth() - magnifierSize/2.0f - 1;
      if(y - magnifierSize/2.0f <= 0) y = magnifierSize/2.0f + 1;
      if(y + magnifierSize/2.0f >= sourceBitmap.getHeight()) y = sourceBitmap.getHeight() - magnifierSize/2.0f - 1;
      Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, (int)(x-magnifierSize/2), (int)(y-magnifierSize/2), magnifierSize, magnifierSize);
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, magnifierSize*2, magnifierSize*2, true);
      bitmap.recycle();
      RectF rect = new RectF();
      rect.left = x - scaledBitmap.getWidth()/2;
      // The top sits 1.2 scaled heights above y, so the enlarged view appears above the point
      // rather than on it.
      rect.top  = y - scaledBitmap.getHeight() * 1.2f;
      rect.right = rect.left + scaledBitmap.getWidth();
      rect.bottom = rect.top + scaledBitmap.getHeight();
      canvas.drawBitmap(scaledBitmap, rect.left, rect.top, null);
      scaledBitmap.recycle();
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2);
      paint.setAntiAlias(true);
      paint.setColor(Color.WHITE);
      paint.setAlpha(180);
      canvas.drawRect(rect, paint);
      canvas.drawLine(rect.centerX() - rect.width()*0.10f, rect.centerY(), rect.centerX() + rect.width()*0.10f, rect.centerY(), paint);
      canvas.drawLine(rect.centerX(), rect.centerY() - rect.height()*0.10f, rect.centerX(), rect.centerY() + rect.height()*0.10f, paint);
   }

   private float distance(float x0, float y0, float x1, float y1){
      return (float)Math.sqrt(Math.pow(x0-x1, 2) + Math.pow(y0-y1, 2));
   }

   private double pointDistance(Point p1, Point p2){
      return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
   }

   /**
    * Angle of the vector from p2 to p1, in degrees. With p1 to the right of p2 on a level line it
    * is 0.
    */
   private double angleDegrees(PointF p1, PointF p2){
      return Math.atan2(p1.y-p2.y, p1.x-p2.x) * 180.0 / Math.PI;
   }

   private double pointFDistance(PointF p1, PointF p2){
      return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
   }

   private PointF midpoint(PointF p1, PointF p2){
      return new PointF((p1.x + p2.x)/2.0f, (p1.y+p2.y)/2.0f);
   }

   private PointF vectorBetween(PointF fromPoint, PointF toPoint){
      return new PointF(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
   }

   /**
    * Maps the guide eye and mouth positions into photo pixels, then fits a fresh FaceModel to them
    * by scaling, rotating, offsetting and stretching the lower face. It reads verticalOffset, so
    * it must run before that offset is reset.
    */
   private void initFaceModel(){
      {
         leftEyePoint.x = overlayBitmap.getWidth()*0.35f;
         leftEyePoint.y = overlayBitmap.getHeight()*0.4f;
         rightEyePoint.x = overlayBitmap.getWidth()*0.65f;
         rightEyePoint.y = overlayBitmap.getHeight()*0.4f;
         mouthPoint.x = overlayBitmap.getWidth()/2.0f;
         mouthPoint.y = overlayBitmap.getHeight()*0.63f + verticalOffset + overlayBitmap.getHeight()*0.07f/2.0f;

         float pts[] = new float[6];
         pts[0] = leftEyePoint.x;
         pts[1] = leftEyePoint.y;
         pts[2] = rightEyePoint.x;
         pts[3] = rightEyePoint.y;
         pts[4] = mouthPoint.x;
         pts[5] = mouthPoint.y;
         // Guides live in overlay space. baseMatrix takes them to the screen, and the inverse of
         // imageMatrix takes them into source-bitmap pixels.
         Matrix invert = new Matrix();
         imageMatrix.invert(invert);
         Matrix matrix = new Matrix();
         matrix.reset();
         matrix.postConcat(baseMatrix);
         matrix.postConcat(invert);
         matrix.mapPoints(pts);
         leftEyePoint.x = pts[0];
         leftEyePoint.y = pts[1];
         rightEyePoint.x = pts[2];
         rightEyePoint.y = pts[3];
         mouthPoint.x = pts[4];
         mouthPoint.y = pts[5];


      }
      faceModel = new FaceModel(originalFaceInfo);
      viewMode = MODE_ADJUST;
      // scale
      float scaleX = (float)pointFDistance(leftEyePoint, rightEyePoint) / (float)faceModel.getDistance(39,40);
      faceModel.scale(scaleX, scaleX);
      // rotation
      double angle = angleDegrees(rightEyePoint, leftEyePoint);
      faceModel.rotate(angle);

      // translation
      PointF eyeMidPoint = midpoint(leftEyePoint, rightEyePoint);
      PointF midpoint = faceModel.getMidpoint(39,40);
      // Passes the gap between the model's 39–40 midpoint and the guide eye midpoint to
      // FaceModel.offset.
      faceModel.offset(new PointF(midpoint.x - eyeMidPoint.x, midpoint.y - eyeMidPoint.y));

      // face아래 부분 길이 조절
      PointF guideEyeMidpoint = faceModel.eyeMidpoint(new PointF(leftEyePoint.x, leftEyePoint.y), new PointF(rightEyePoint.x, rightEyePoint.y));
      PointF guideMouthPoint = new PointF(mouthPoint.x, mouthPoint.y);
      PointF modelEyeMidpoint = faceModel.getMidpoint(31,41);
      PointF modelMouthCenter = faceModel.getMidpoint(64, 67);
      double guideEyeMouthDistance = pointFDistance(guideEyeMidpoint, guideMouthPoint);

      double modelEyeMouthDistance = pointFDistance(modelEyeMidpoint, modelMouthCenter);

      double eyeMouthDistanceDelta = (guideEyeMouthDistance - modelEyeMouthDistance);

      faceModel.adjustLowerFace((float) eyeMouthDistanceDelta);

      // viewMode is already adjust, so this refits the photo unrotated for editing.
      updateImageMatrix();
      invalidate();

   }

   /**
    * Maps (0,0) and (diffX,diffY) through the inverse matrix and subtracts, so the translation
    * part cancels. Example: at zoom 2, a 10 px screen move shifts the model 5 bitmap pixels.
    */
   public void translateFace(float diffX, float diffY){
      imageMatrix.invert(inverseImageMatrix);
      float src[] = {0, 0, diffX, diffY};
      inverseImageMatrix.mapPoints(src);
      float dx = src[2] - src[0];
      float dy = src[3] - src[1];
      faceModel.moveBy(dx, dy);
      faceModel.updatePoints();
      invalidate();
   }

   public void commitEdit(){
      faceModel.commit();
   }

   /**
    * Rebuilds the model straight from originalFaceInfo. Unlike initFaceModel, it applies no
    * guide-based scale, rotation, offset or lower-face stretch.
    */
   public void resetFaceModel(){
      faceModel = new FaceModel(originalFaceInfo);
      viewMode = MODE_ADJUST;
      updateImageMatrix();
      invalidate();
   }

   /**
    * super.onDraw has already drawn the photo. The eye circles are drawn through baseMatrix, so
    * they stay fixed on screen while imageMatrix moves the photo under them.
    */
   private void drawEyeMode(Canvas canvas){
      int saveCount  = canvas.save();
      // Shares this lock with the touch handlers and setImageBitmap, so the overlay is not swapped
      // while it is being painted.
      synchronized (imageMatrix){
         if(overlayBitmap!=null) {
            canvas.concat(baseMatrix);
            // Clears the previous frame's guides before redrawing them.
            overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
            // 눈그림 그리기
            drawEyeCircles(Color.WHITE, 255, false);
            // 그려진 눈 마스크를 캔바스에 그린다.
            canvas.drawBitmap(overlayBitmap, 0,0, null);
         }
      }
      canvas.restoreToCount(saveCount);
   }

   private void drawMouthMode(Canvas canvas){
      int saveCount  = canvas.save();
      synchronized (imageMatrix){
         if(overlayBitmap!=null) {
            canvas.concat(baseMatrix);

            // 눈 가이드
            overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
            drawEyeCircles(Color.LTGRAY, 190, true);
            // 마우스 (점선)
            drawMouthGuide();
            // 그려진 눈 마스크를 캔바스에 그린다.
            canvas.drawBitmap(overlayBitmap, 0,0, null);
         }
      }
      canvas.restoreToCount(saveCount);
   }

   private void drawAdjustMode(Canvas canvas){
      canvas.save();
      // Draws the model in source-bitmap pixels, so it pans and zooms with the photo. hitIndex
      // highlights the last tapped point.
      canvas.concat(imageMatrix);

      if(faceModel!=null) faceModel.draw(canvas, hitIndex, LookupTables.secondaryIds, true, true, true, true, true);
      canvas.restore();
   }

   /**
    * Draws the photo first, so the guides or the model land on top, then branches on the mode.
    */
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      switch(viewMode){
         case MODE_EYE:
            drawEyeMode(canvas);
            break;
         case MODE_MOUTH:
            drawMouthMode(canvas);
            break;
         case MODE_ADJUST:
            drawAdjustMode(canvas);
            break;
      }
   }

   /**
    * Stores bounds only in eye mode and only when they changed. Later layouts leave the recorded
    * size and alignment alone.
    */
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      LogUtil.log("onLayout : "+changed + ", " + left + ", "+ top+ ", " + right+ ", "+bottom);
      if(viewMode==MODE_EYE){
         if(changed==true){
            viewLeft = left;
            viewTop = top;
            viewRight = right;
            viewBottom = bottom;
            updateImageMatrix();
         }
      }
   }

   /**
    * Each mode has its own handler, and all of them consume the event.
    */
   public boolean onTouchEvent(MotionEvent event) {
      switch(viewMode){
         case MODE_EYE:
            return onEyeTouch(event);
         case MODE_MOUTH:
            return onMouthTouch(event);
         case MODE_ADJUST:
            return onAdjustTouch(event);
      }
      return super.onTouchEvent(event);
   }

   /**
    * A drag moves the photo at 0.4 of the finger motion. A pinch zooms at half rate and rotates at
    * quarter rate, all about the pinch center.
    */
   private boolean onEyeTouch(MotionEvent event) {
      switch (event.getAction()& MotionEvent.ACTION_MASK) {
         case MotionEvent.ACTION_DOWN:
            touchState = STATE_PRESS;
            savedMatrix.set(imageMatrix);
            touchDownPoint.set(event.getX(), event.getY());
            break;

         case MotionEvent.ACTION_POINTER_DOWN:
            if (touchState != STATE_ZOOM) {
               pinchStartSpacing = pinchSpacing(event);
            }
            // Ignores a second finger within 10 px of the first, where spacing ratios would jump
            // wildly.
            if (pinchStartSpacing > 10.0f) {
               if (touchState != STATE_ZOOM) {
                  savedMatrix.set(imageMatrix);
                  setMidpoint(pinchCenter, event);
                  touchState = STATE_ZOOM;
                  startAngle = pinchAngle(event, pinchSpacing(event));
               }
            }
            break;

         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP:
            touchState = STATE_IDLE;
            break;

         case MotionEvent.ACTION_MOVE:
            synchronized(imageMatrix) {
               if(touchState==STATE_PRESS){
                  // A drag starts only after 10 px of travel. The anchor is reset at that point,
                  // so the photo does not jump by the threshold.
                  if(distance(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY())>10){
                     touchState = STATE_DRAG;
                     touchDownPoint.set(event.getX(), event.getY());
                     savedMatrix.set(imageMatrix);
                  }
               }else if (touchState == STATE_DRAG) {
                  imageMatrix.set(savedMatrix);
                  // Example: a 100 px finger move shifts the photo 40 px.
                  imageMatrix.postTranslate((event.getX() - touchDownPoint.x) * 0.4f, (event.getY() - touchDownPoint.y) * 0.4f);
               } else if (touchState == STATE_ZOOM) {
                  float newDist = pinchSpacing(event);
                  if (newDist > 1.f) {
                     float sx = newDist / pinchStartSpacing;
                     float sy = newDist / pinchStartSpacing;
                     // Halves the zoom change. Example: fingers spread to 1.4 times their start
                     // spacing give a scale of 1.2.
                     sx = (sx - 1.0f) * 0.5f + 1;
                     sy = (sy - 1.0f) * 0.5f + 1;
                     imageMatrix.set(savedMatrix);
                     imageMatrix.postScale(sx, sy, pinchCenter.x, pinchCenter.y);
                     // 회전
                     float deltaAngle = startAngle-pinchAngle(event, newDist);
                     // Wraps the change into -180..180 across the 0/360 seam. Example: start 350
                     // and now 10 give 340, which wraps to -20 and then becomes -5 after the
                     // quarter factor.
                     if (deltaAngle > 180f)  deltaAngle -= 360f;
                     else if (deltaAngle < -180f) deltaAngle += 360f;
                     deltaAngle = deltaAngle * 0.25f;
                     imageMatrix.postRotate(deltaAngle, pinchCenter.x, pinchCenter.y);
                  }
               }
            }
      }
      setImageMatrix(imageMatrix);
      return true;
   }

   /**
    * Only vertical drags act here. They move the mouth guide at 0.4 of the finger motion, relative
    * to the offset at touch-down.
    */
   private boolean onMouthTouch(MotionEvent event) {
      switch (event.getAction()& MotionEvent.ACTION_MASK) {
         case MotionEvent.ACTION_DOWN:
            touchState = STATE_DRAG;
            touchDownPoint.set(event.getX(), event.getY());
            startVerticalOffset = verticalOffset;
            break;

         case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger ends the drag until the next ACTION_DOWN.
            touchState = STATE_IDLE;
            break;

         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP:
            touchState = STATE_IDLE;
            break;

         case MotionEvent.ACTION_MOVE:
            synchronized(imageMatrix) {
               if (touchState == STATE_DRAG) {
                  verticalOffset = startVerticalOffset + ((event.getY() - touchDownPoint.y)*0.4f);
                  // Example: on a 1000 px overlay the limit is ±120, so a 500 px downward drag
                  // from 0 gives 200, which is clamped to 120.
                  if(verticalOffset > overlayBitmap.getHeight()*0.12f) verticalOffset = overlayBitmap.getHeight()*0.12f;
                  if(verticalOffset < -overlayBitmap.getHeight()*0.12f) verticalOffset = -overlayBitmap.getHeight()*0.12f;
               }
            }
      }
      invalidate();
      return true;
   }

   /**
    * touchState drives pan and zoom. gestureState stays STATE_PRESS only for a single finger that
    * never moved more than 10 px, and only then is the lift treated as a tap.
    */
   private boolean onAdjustTouch(MotionEvent event) {
      int action = event.getAction() & MotionEvent.ACTION_MASK;
      if(action == MotionEvent.ACTION_DOWN) {
         touchState = STATE_DRAG;
         savedMatrix.set(imageMatrix);
         touchDownPoint.set(event.getX(), event.getY());
         gestureState = STATE_PRESS;
      }else if(action == MotionEvent.ACTION_POINTER_DOWN) {
         if (touchState != STATE_ZOOM) {
            pinchStartSpacing = pinchSpacing(event);
         }
         if (pinchStartSpacing > 10.0f) {
            if (touchState != STATE_ZOOM) {
               savedMatrix.set(imageMatrix);
               setMidpoint(pinchCenter, event);
               touchState = STATE_ZOOM;
            }
         }
         // Any second finger marks the touch as a zoom, so the final ACTION_UP is not taken as a
         // tap.
         gestureState = STATE_ZOOM;
      }else if(action == MotionEvent.ACTION_UP) {
         touchState = STATE_IDLE;
         if(gestureState == STATE_PRESS){
            // 터치한 위치가 점인지 검사
            float[] matValue = new float[9];
            imageMatrix.getValues(matValue);
            imageMatrix.invert(inverseImageMatrix);
            // Maps the tap into source-bitmap pixels, the coordinates faceModel works in.
            float pts[] = {event.getX(), event.getY()};
            inverseImageMatrix.mapPoints(pts);
            // The average of the matrix's x and y scale entries gives the current zoom. Adjust
            // mode applies only translation and scale, so these entries equal that zoom.
            int newHitIndex = faceModel.hitTest(getContext(), pts[0], pts[1], (matValue[0]+matValue[4])/2, LookupTables.secondaryIds);
            // The listener fires only when the selection changes. A tap on the same point, or
            // another miss, stays silent.
            if(newHitIndex != hitIndex) {
               if(hitListener!=null) hitListener.onFacePointHit(newHitIndex);
               invalidate();
            }
            hitIndex = newHitIndex;
         }
         gestureState = STATE_IDLE;
      }else if(action == MotionEvent.ACTION_POINTER_UP) {
         touchState = STATE_IDLE;
         gestureState = STATE_IDLE;
      }else if(action == MotionEvent.ACTION_MOVE) {
         synchronized(imageMatrix) {
            if (touchState == STATE_DRAG) {
               imageMatrix.set(savedMatrix);
               imageMatrix.postTranslate(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y);
            } else if (touchState == STATE_ZOOM) {
               float newDist = pinchSpacing(event);
               if (newDist > 1.f) {
                  imageMatrix.set(savedMatrix);
                  float scale = newDist / pinchStartSpacing;
                  imageMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
               }
            }
         }
         if(gestureState == STATE_PRESS){
            if(distance(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY())>10){
               gestureState = STATE_DRAG;
            }
         }
      }
      setImageMatrix(imageMatrix);
      return true;
   }

   protected float pinchSpacing(MotionEvent event) {
      // Distance between the first two pointers, in screen pixels.
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return (float)Math.sqrt(x*x+y*y);
   }

   /**
    * Angle of the pointer-0-minus-pointer-1 vector, with screen y flipped so counterclockwise is
    * positive. acos gives 0..180 for an upward vector, and the rest maps to 180..360.
    */
   protected float pinchAngle(MotionEvent event, float spacing){
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      float ux = x/spacing;
      float uy = y/spacing;
      float angle = (float)Math.acos(ux);
      return (float)((-uy>0)?Math.toDegrees(angle):Math.toDegrees(Math.PI*2-angle));
   }

   protected void setMidpoint(PointF point, MotionEvent event) {
      // Midpoint of the first two pointers, written into point.
      float x = event.getX(0) + event.getX(1);
      float y = event.getY(0) + event.getY(1);
      point.set(x/2, y/2);
   }

   protected float startAngle = 0;

   /**
    * Releases any old overlay under the drawing lock. It then allocates an ARGB_8888 overlay and
    * canvas matching the new bitmap, and refits the matrix.
    */
   @Override
   public void setImageBitmap(Bitmap bm) {
      super.setImageBitmap(bm);
      synchronized(imageMatrix){
         if(overlayBitmap!=null){
            if(overlayBitmap.isRecycled() == false) overlayBitmap.recycle();
            overlayBitmap = null;
         }
         if(bm!=null){
            sourceBitmap = bm;
            overlayBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
         }
      }
      updateImageMatrix();
   }

   /**
    * Builds a polyline through points start..last of flm, and returns to the start when close is
    * set.
    */
   public Path buildPointPath(FaceInfo flm, int start, int last, boolean close){
      Path path = new Path();
      PointF point = flm.getPoint(start);
      path.moveTo(point.x, point.y);
      // The loop starts at start itself, so the first lineTo is a zero-length segment to the
      // moveTo point.
      for(int i=start;i<=last;i++){
         point = flm.getPoint(i);
         path.lineTo(point.x, point.y);
      }
      if(close){
         point = flm.getPoint(start);
         path.lineTo(point.x, point.y);
      }
      return path;
   }

   public void fitFaceToBitmap(){
      faceModel.fitToSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());
   }

   /**
    * 적당한 위치에서 help activity로 전환.
    * @param context
    * @param activity
    */
   public void showHelpIfNeeded(Context context, Context target_context, Activity activity){
      // Opens the help screen for the current mode only if its preference flag is unset. It sets
      // the flag right after launch, so each help screen opens once per stored preferences. Adjust
      // mode shows none.
      PreferenceStore store = new PreferenceStore(context);
      switch(viewMode){
         case MODE_MOUTH:
            if(!store.getBoolean("help_fpmouth")) {
               Intent intent = new Intent(target_context, HelpActivity.class);
               intent.putExtra(HelpActivity.EXTRA_HELP_TYPE, HelpActivity.TYPE_MOUTH);
               activity.startActivity(intent);
               store.putBoolean("help_fpmouth", true);
            }
            break;
         case MODE_EYE:
            if(!store.getBoolean("help_fpeye")) {
               Intent intent = new Intent(target_context, HelpActivity.class);
               intent.putExtra(HelpActivity.EXTRA_HELP_TYPE, HelpActivity.TYPE_EYE);
               activity.startActivity(intent);
               store.putBoolean("help_fpeye", true);
            }
            break;
         default:
            break;
      }
   }

   /**
    * Returns false only in adjust mode, which has no further step.
    */
   public boolean advanceViewMode(){
      boolean rc = true;
      switch(viewMode){
         case MODE_EYE:
            // Keeps a copy of the eye alignment for revertToSaved.
            originalMatrix = null;
            originalMatrix = new Matrix();
            originalMatrix.set(imageMatrix);
            // Starts the mouth guide where the aligned face's mouth is expected.
            verticalOffset = computeVerticalOffset();
            viewMode = MODE_MOUTH;
            break;
         case MODE_MOUTH:
            // Must run before verticalOffset is zeroed, because initFaceModel reads it to place
            // the mouth guide point.
            initFaceModel();
            startVerticalOffset = 0;
            verticalOffset = 0;
            viewMode = MODE_ADJUST;
            break;
         case MODE_ADJUST:
            rc = false;
            break;
      }
      invalidate();
      return rc;
   }

   /**
    * Returns to eye mode and clears the mouth offset. It restores the alignment saved on leaving
    * eye mode, or rebuilds it from the face info if none was saved.
    */
   public void revertToSaved(){
      // 눈 입 edit 했던것을 원상복귀
      viewMode = MODE_EYE;
      startVerticalOffset = 0;
      verticalOffset = 0;
      if(originalMatrix==null){
         updateImageMatrix();
      }else{
         imageMatrix.set(originalMatrix);
         savedMatrix.set(originalMatrix);
         imageMatrix.invert(inverseImageMatrix);
         setImageMatrix(imageMatrix);
      }
      invalidate();
   }
}
