/*
 * Warps a base face image with a triangle mesh and blends an aligned target face over it. The
 * blend plays first as a timed animation and then stays as a cached frame in screenBitmap.
 * setMorphBase prepares the base bitmaps, and setTargetMorphInfo aligns a target and starts the
 * animation. stepAnimation or onDraw finishes it, after which the blend weight, the shape-only
 * flag and the tools redraw that cached frame. The erase and colour tools each render a full-alpha
 * snapshot of the target into eraseLayerBitmap, carry the blend weight in colorPaint, and on
 * leaving write their result into the target image or targetPaint. prepareMorph bakes the current
 * picture into the base so a further target can be morphed onto it.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Canvas.VertexMode;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvitia.base.landmark.ShapeInfo;
import com.velvitia.face.blender.R;
import com.velvitia.face.blender.core.MorphSurfaceListener;
import com.velvitia.face.blender.core.BitmapUtil;
import com.velvitia.face.blender.util.ColorFilterUtil;
import com.velvitia.face.blender.core.FaceMesh;

import java.util.ArrayList;
import java.util.List;

/**
 * View that morphs a base face toward a target face by drawing both meshes with drawVertices, and
 * hosts the erase and color-adjust editing of the target layer. Bitmap and mode changes are made
 * under the matrix lock, which drawContent also takes.
 */
public class MorphSurfaceView extends ZoomRotateView{

	private static final int HASH_SEED = 31;
	public FaceMesh morphBase = null;
	private FaceMesh targetMorph = null; 
	
	/**
	 * Inverse of matrix. It maps view touch coordinates into screenBitmap pixels, so it must be
	 * refreshed whenever matrix changes.
	 */
	Matrix inverseMatrix = new Matrix();
	/**
	 * Maps target image coordinates into base (screenBitmap) coordinates. It is built by
	 * setTargetMorphInfo and used wherever the target mesh or a target-space layer is drawn, and
	 * to move erase strokes into that space.
	 */
	Matrix transformMatrix = new Matrix();
	Paint sourcePaint = null;//画像用Paint
	Paint targetPaint = null;//画像用Paint
	private MaskFilter blurFilter;
	Paint erasePaint = null;//消しブラシ用Paint
	Paint colorPaint = null;//画像用Paint
	Paint outlinePaint = null;//消しブラシの枠用Paint
	/**
	 * Cached composite at the base image size. drawContent blits it in the settled state and in
	 * the colour preview, and the erase preview draws over it.
	 */
	Bitmap screenBitmap = null;
	Canvas screenCanvas = null;
	/**
	 * Set by most setters and by redrawByStatus. The settled branch of drawContent rebuilds
	 * screenBitmap only while it is true, and drawStaticFrame clears it.
	 */
	boolean needsRedraw = false;
	/**
	 * RGB_565 copy of the base image that sourcePaint samples; prepareMorph overwrites it with the
	 * blended result.
	 */
	Bitmap baseBitmap = null;
	Canvas baseCanvas = null;
	ShapeInfo morphInfo = null;
	
	//アニメ用フラグ
	public static final double MORPH_DURATION_MS = 600;//変形アニメーションの時間を決める定数
	/**
	 * drawStatus values. drawContent sends MORPH to the animation, TOUCH_START, ERASE_STROKE and
	 * ERASE_CIRCLE to the erase preview, COLOR to the filter preview, and every other value to the
	 * cached screenBitmap.
	 */
	public static final int MODE_IDLE = 0;
	public static final int MODE_MORPH = 1; //すべての変形アニメ中
	public static final int MODE_SETTLED = 2; //すべての変形が終了し、静止している
	public static final int MODE_TOUCH_START = 3;
	public static final int MODE_ERASE_STROKE = 4;
	public static final int MODE_ERASE_CIRCLE = 5;
	public static final int MODE_COLOR = 6;
	MorphSurfaceListener morphCallback = null;
	int drawStatus = MODE_IDLE;
	public static final int PROGRESS_STEP = 10;
	public static final int PROGRESS_MIN_STEP = 2;

	long morphStartTime = 0;//変形の開始時刻
	/**
	 * Blend weight reached so far by the animation, from 0 up to targetMorph.scale.
	 */
	float morphProgress = 0;//変形の進行度
	boolean onlyShape = false;//色変形を行わない
	
	//erase
	float eraseWidthRatio = 0.5f;
	/**
	 * eraseAlpha and eraseWidthRatio share one slider, and setEraseSizeProgress picks which one by
	 * the current erase mode. eraseAlpha becomes erasePaint's alpha, e.g. 0.8 gives 204.
	 */
	float eraseAlpha = 0.8f;
	/**
	 * Snapshot of the target mesh in target image space at full alpha, into which finished strokes
	 * are baked. The colour tool reuses it unfiltered.
	 */
	Bitmap eraseLayerBitmap = null;
	Canvas eraseLayerCanvas = null;
	/**
	 * Rebuilt every erase frame from eraseLayerBitmap plus the pending strokes, so those strokes
	 * can still be undone before they are baked.
	 */
	Bitmap eraseResultBitmap = null;
	Canvas eraseResultCanvas = null;
	/**
	 * Finished strokes not yet baked, in screenBitmap coordinates. After each finished stroke,
	 * flattenStrokes leaves at most the last two here.
	 */
	List<Path> strokes = new ArrayList<>();
	Path currentPath = new Path();
	boolean isDrawing = false;
	/**
	 * Last touch in view coordinates, unlike the paths, so drawEraseCursor can place its circle
	 * under the finger.
	 */
	PointF lastTouchPoint = new PointF();
	
	//color adjust
	int hue = 50;
	/**
	 * The defaults set by resetAdjustments; getCurrentColorFilter turns each of them into a filter
	 * argument of 0.
	 */
	int saturation = 50;
	int contrast = 0;
	int brightness = 50;
	/** Balance and colour values saved on entering their tool, for its cancel. */
	float savedScale;
	boolean savedOnlyShape;
	int[] savedAdjustments;
	
	public MorphSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MorphSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MorphSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Takes over the base mesh: its image is copied into baseBitmap and then released through
	 * recycleImage, so afterwards only baseBitmap holds the pixels. Bitmaps left from an earlier
	 * base or tool are recycled first.
	 */
	public void setMorphBase(FaceMesh base) {
		synchronized (matrix) {
			morphBase = base;
			this.recycleBitmaps();
			// RGB_565 has no alpha channel and uses two bytes per pixel.
			baseBitmap = Bitmap.createBitmap(morphBase.image.getWidth(),morphBase.image.getHeight(), Bitmap.Config.RGB_565);
			baseCanvas = null;
			baseCanvas = new Canvas(baseBitmap);
			baseCanvas.drawBitmap(morphBase.image,0,0,null);
			morphBase.recycleImage();
			//setup bimaps canvases and so on
			screenBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			screenCanvas = null;
			screenCanvas = new Canvas(screenBitmap);
			
			morphInfo = null;
			morphInfo = new ShapeInfo(morphBase.shape);
			
			erasePaint = null;
			erasePaint = new Paint();
			erasePaint.setAntiAlias(true);
			erasePaint.setDither(true);
			// Under DST_OUT only the paint's alpha counts: each covered destination pixel keeps (1
			// - alpha) of its own alpha. The transparent colour starts that alpha at 0, and
			// setEraseMode raises it to eraseAlpha, e.g. 0.8 gives 204 and leaves 20% after one
			// pass.
			erasePaint.setColor(Color.TRANSPARENT);
			erasePaint.setStyle(Paint.Style.STROKE);
			erasePaint.setStrokeJoin(Paint.Join.ROUND);
			erasePaint.setStrokeCap(Paint.Cap.ROUND);
			// In stroke mode drawEraseBrush replaces this width on each frame with twice
			// getEraseWidth.
			erasePaint.setStrokeWidth(12);
			// The blur softens the stroke edge so erased areas fade out instead of ending sharply.
			blurFilter = new BlurMaskFilter(8,
					BlurMaskFilter.Blur.NORMAL);
			erasePaint.setMaskFilter(blurFilter);
			erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			
			// Refits the view now that screenBitmap exists. This returns early if the view is not
			// measured yet, and onSizeChanged fits it later.
			updateFitMatrix();
		}
	}

	
	//ターゲットの位置と角度からアフィン変換を設定する
	public void setTargetMorphInfo(FaceMesh toTarget) {
		// Needs setMorphBase to have run first, for morphInfo and baseBitmap; without a base the
		// target is only stored. transformMatrix is built in three steps: a scale, a rotation
		// about the target centre, then a translation.
		synchronized (matrix) {
			targetMorph = toTarget;
			if (morphBase == null) {
				return;
			}
			resetAdjustments();//色をリセット
			transformMatrix.reset();
			
			// Scale is the distance between shape points 33 and 43 on the base divided by the same
			// distance on the target, e.g. 120 over 80 gives 1.5.
			float scale = (float) (morphInfo.distance(33, 43) / toTarget.shape
					.distance(33, 43));
			transformMatrix.postScale(scale, scale);
			
			// 合わせるのは、2点間距離と回転
			PointF srcCenter = new PointF(morphInfo.center.x, morphInfo.center.y);
			PointF dstCenter = new PointF(targetMorph.shape.center.x,
					targetMorph.shape.center.y);
			
			// Rotating by the base angle minus the target angle turns the target's tilt into the
			// base's.
			double deltaA = morphBase.shape.angle - targetMorph.shape.angle;
			transformMatrix.postRotate((float) deltaA, dstCenter.x, dstCenter.y);
			
			
			// Maps the target centre through the scale and rotation so far, so the translation
			// below moves exactly that point onto the base centre.
			float[] og = { dstCenter.x, dstCenter.y };
			transformMatrix.mapPoints(og);
			
			transformMatrix.postTranslate(
					srcCenter.x - og[0],
					srcCenter.y - og[1]);

			 
			sourcePaint = null;
			sourcePaint = new Paint();
			// With MIRROR tiling, mesh texture coordinates past the bitmap edge sample mirrored
			// pixels.
			BitmapShader shader = new BitmapShader(baseBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
			sourcePaint.setShader(shader);
			
			targetPaint = null;
			targetPaint = new Paint();
			BitmapShader shader2 = new BitmapShader(targetMorph.image, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
			targetPaint.setShader(shader2);

			
			// Restarts the animation clock; drawContent now draws frames through drawMorphFrame.
			setDrawStatus(MODE_MORPH);
		}
	}
	 	
	
/**
 * Fits screenBitmap into the view: it centres the bitmap, then scales it about the view centre by
 * the smaller of the two ratios. For a 720x960 bitmap in a 1080x1920 view the ratios are 1.5 and
 * 2, so 1.5 is used and the bitmap fills the width.
 */
private void updateFitMatrix() {
	if (viewWidth == 0 || viewHeight == 0 || screenBitmap == null) {
		return;
	}
	matrix.reset();
	// Center the bitmap in the view
	float x = viewWidth / 2 - screenBitmap.getWidth() / 2;
	float y = viewHeight / 2 - screenBitmap.getHeight() / 2;
	matrix.postTranslate(x, y);
	
	//拡大
	float tx = (float) viewWidth
			/ (float) screenBitmap.getWidth();
	float ty = (float) viewHeight
			/ (float) screenBitmap.getHeight();
	float t = Math.min(tx, ty);
	matrix.postScale(t, t, viewWidth / 2, viewHeight / 2);
	
	// Refreshes inverseMatrix for the new fit, which toCanvasPoint needs, and copies the fit into
	// savedMatrix.
	matrix.invert(inverseMatrix);
	savedMatrix.set(matrix);
	
}

	//スクリーンの描画--------------
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}
	
	/**
	 * Shared by onDraw and getCurrentScreenBitmap. The latter prepends inverseMatrix, which
	 * cancels matrix, so the content lands at bitmap pixel coordinates.
	 */
	private void drawContent(Canvas canvas)
	{
		synchronized (matrix) {	
			//fit Matrix
			canvas.save();
			canvas.concat(matrix);
			// CLEAR mode makes each branch start from transparent pixels, also in the off-screen
			// bitmap made by getCurrentScreenBitmap.
			canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);


			switch (drawStatus) {
			case MODE_MORPH:
				drawMorphFrame(canvas);
				break;
			case MODE_ERASE_STROKE:
			case MODE_TOUCH_START:
			case MODE_ERASE_CIRCLE:
				drawErase(canvas);
				break;
			case MODE_COLOR:
				drawColorMode(canvas);
				break;
			default:
				// The settled frame is rebuilt only when something flagged it; otherwise the
				// cached screenBitmap is reused.
				if (needsRedraw) {
					drawStaticFrame();
				}
				if (screenBitmap != null && !screenBitmap.isRecycled())
					canvas.drawBitmap(screenBitmap, 0, 0, null);	
				break;
			}
			canvas.restore();
		}
	}
	
	/**
	 * Bakes every finished stroke except the last two into eraseLayerBitmap and removes it from
	 * the list, so the last two stay undoable and the per-frame composition stays short. With 3
	 * strokes flattenCount is 1 and only the oldest is baked; with 2 or fewer nothing happens.
	 */
	private void flattenStrokes() {
		int flattenCount = strokes.size() - 2;
		if (flattenCount > 0) {
			eraseLayerCanvas.save();
			Matrix inverse = new Matrix();
			// Strokes are stored in screenBitmap coordinates while eraseLayerBitmap is in target
			// image space, so the inverse of transformMatrix moves them there.
			transformMatrix.invert(inverse);
			eraseLayerCanvas.concat(inverse);
			for (int i = 0; i < flattenCount; i++) {
				Path path = strokes.remove(0);
				eraseLayerCanvas.drawPath(path, erasePaint);
			}
			eraseLayerCanvas.restore();
		}
	}
	
	/**
	 * Bakes every pending stroke into eraseLayerBitmap with the same inverse transform and empties
	 * the list. setEraseMode calls it when erasing ends, and eraseLayerCanvas must exist.
	 */
	public void commitStrokes() {
		synchronized (matrix) {
			eraseLayerCanvas.save();
			Matrix inverse = new Matrix();
			transformMatrix.invert(inverse);
			eraseLayerCanvas.concat(inverse);
			for (int i = 0; i < strokes.size(); i++) {
				Path path = strokes.get(i);
				eraseLayerCanvas.drawPath(path, erasePaint);
			}
			strokes.clear();
			eraseLayerCanvas.restore();
		}
	}
	
	/**
	 * Draws the erase preview in three layers. First comes the cached screenBitmap, which holds
	 * only the base as setEraseMode left it. Next comes a fresh composition of the target layer
	 * and pending strokes, placed by transformMatrix. Last come the brush and the cursor.
	 */
	private void drawErase(Canvas canvas) {
		if(screenBitmap != null && !screenBitmap.isRecycled()){
			canvas.drawBitmap(screenBitmap, 0, 0,null);
		}
		
		if(eraseLayerBitmap != null && !eraseLayerBitmap.isRecycled() && eraseResultBitmap != null && !eraseResultBitmap.isRecycled())
		{
		    //Bitmapをクリア.
			eraseResultCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			// The result starts each frame as a copy of the baked layer, so undoing a pending
			// stroke shows on the next draw.
			eraseResultCanvas.drawBitmap(eraseLayerBitmap, 0, 0, null);
			eraseResultCanvas.save();
			Matrix inverse = new Matrix();
			transformMatrix.invert(inverse);
			eraseResultCanvas.concat(inverse);
			//すべてのストローク
			for (int i = 0; i < strokes.size(); i++) {
				Path path = strokes.get(i);
				eraseResultCanvas.drawPath(path, erasePaint);
			}
			//描画中のストローク
			if (isDrawing) {
				// The stroke still under the finger is previewed without being stored.
				eraseResultCanvas.drawPath(currentPath, erasePaint);
			}
			eraseResultCanvas.restore();
			canvas.save();
			// colorPaint carries the blend weight as alpha plus the colour filter, so the target
			// looks as it does in the settled frame.
			canvas.concat(transformMatrix);
			canvas.drawBitmap(eraseResultBitmap, 0, 0,colorPaint);
			canvas.restore();
		}
		
		// The brush preview shows only until the first touch, when handleErase switches the status
		// to MODE_TOUCH_START.
		if (drawStatus == MODE_ERASE_STROKE || drawStatus == MODE_ERASE_CIRCLE)
			drawEraseBrush(canvas);
		if(isDrawing){
			drawEraseCursor(canvas);
		}
	}
	
	/**
	 * Draws a dashed circle of the erase radius at the last touch; inverting the canvas's current
	 * matrix turns that view-space point into canvas coordinates.
	 */
	private void drawEraseCursor(Canvas canvas) {
		Matrix original = canvas.getMatrix();
		Matrix matrix = new Matrix();
		original.invert(matrix);
		float ox, oy;
		float[] og = { lastTouchPoint.x, lastTouchPoint.y};
		matrix.mapPoints(og);
		ox = og[0];
		oy = og[1];
		canvas.drawCircle(ox, oy, getEraseWidth(), outlinePaint);
	}
	
	/**
	 * Colour preview: when flagged, it rebuilds screenBitmap from the base mesh and the unfiltered
	 * target snapshot in eraseLayerBitmap, drawn through colorPaint. The flag is not cleared here,
	 * so the rebuild repeats on every draw while in this mode.
	 */
	private void drawColorMode(Canvas canvas) {
		if(needsRedraw)
		{
		    //Bitmapをクリア.
			screenCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);	
			float[] baseverts = morphBase.moveTowardsMatrix(targetMorph,morphInfo,transformMatrix,targetMorph.scale);
			screenCanvas.drawVertices(VertexMode.TRIANGLES, baseverts.length, baseverts, 0, morphBase.vertices, 0, null, 0, null,
					0, 0, sourcePaint);
			if(eraseLayerBitmap != null && !eraseLayerBitmap.isRecycled() ){
				//ColorFilterを更新する
				colorPaint.setColorFilter(null);
				// The filter is rebuilt from the current sliders on every rebuild, so slider
				// changes show without leaving the mode.
				colorPaint.setColorFilter(getCurrentColorFilter());
				screenCanvas.save();
				screenCanvas.concat(transformMatrix);
				screenCanvas.drawBitmap(eraseLayerBitmap, 0, 0,colorPaint);
				screenCanvas.restore();
			}
		}	
		if(screenBitmap != null && !screenBitmap.isRecycled()){
			canvas.drawBitmap(screenBitmap, 0, 0,null);
		}
	}
	
	/**
	 * Maps slider values to filter arguments centred on 0. Brightness and saturation become
	 * value*2-100 and hue becomes value*3.6-180, while contrast passes through. For example
	 * brightness 75 gives 50 and hue 75 gives 90.
	 */
	private ColorFilter getCurrentColorFilter() {
		return ColorFilterUtil.createFilter(
				brightness * 2 - 100,
				contrast,
				saturation * 2 - 100,
				(int)(hue * 3.6f - 180));
	}
	
	/**
	 * Previews the brush at the view centre, mapped into canvas coordinates as in drawEraseCursor.
	 * In stroke mode it sets erasePaint's width to the brush diameter. In circle mode it fills a
	 * blurred white disc at eraseAlpha to show the strength and gives erasePaint the same alpha.
	 */
	private void drawEraseBrush(Canvas canvas) {
		Matrix original = canvas.getMatrix();
		Matrix matrix = new Matrix();
		original.invert(matrix);
		float ox, oy;
		float[] og = { viewWidth/2f, viewHeight/2f};
		matrix.mapPoints(og);
		ox = og[0];
		oy = og[1];
		switch (drawStatus) {
		case MODE_ERASE_STROKE:
			erasePaint.setStrokeWidth(getEraseWidth() * 2f);
			break;
		case MODE_ERASE_CIRCLE:
			Paint p2 = new Paint();
			p2.setColor(Color.WHITE);
			p2.setStyle(Style.FILL);
			p2.setAlpha((int)(eraseAlpha * 255));
			p2.setMaskFilter(blurFilter);
			erasePaint.setAlpha((int)(eraseAlpha * 255));
			canvas.drawCircle(ox, oy, getEraseWidth(), p2);
			break;
		}
		canvas.drawCircle(ox, oy, getEraseWidth(), outlinePaint);
	}
	
	//必要なら
	private void drawStaticFrame() {
		// Renders the settled frame into screenBitmap at weight targetMorph.scale. The base mesh
		// is moved that far toward the target, then, unless onlyShape is set, the target mesh is
		// placed by transformMatrix with alpha taken from the weight. Nothing happens until a
		// target and screenCanvas exist.
		if (screenCanvas == null || targetMorph == null) {
			return;
		}
		// Alpha is capped at 254, e.g. weight 1.0 gives 254 and 0.5 gives 127.
		int newTargetAlpha = (int) (255 * targetMorph.scale);
		if (newTargetAlpha >= 255) {
			newTargetAlpha = 254;
		} 
		targetPaint.setAlpha(newTargetAlpha);
		 
		float[] baseverts = morphBase.moveTowardsMatrix(targetMorph,morphInfo,transformMatrix,targetMorph.scale);
		// The target mesh gets the complement of the base's weight, e.g. 0.3 when the base moves
		// 0.7.
		float[] targetverts = targetMorph.interpolate(morphInfo,transformMatrix,1.0f - targetMorph.scale);
		screenCanvas.drawVertices(VertexMode.TRIANGLES, baseverts.length, baseverts, 0, morphBase.vertices, 0, null, 0, null,
				0, 0, sourcePaint);
		if(!onlyShape){
			screenCanvas.save();
			screenCanvas.concat(transformMatrix);
			screenCanvas.drawVertices(VertexMode.TRIANGLES, targetverts.length, targetverts, 0, targetMorph.vertices, 0, null, 0, null,
					0, 0, targetPaint);
			screenCanvas.restore();
		}
	
		needsRedraw = false;

	}
	
	//アニメの一コマ
	//描画が完了したらコールバックを呼ぶ
	private void drawMorphFrame(Canvas canvas)
	{
		// Draws one animation frame. Progress grows by targetMorph.scale per MORPH_DURATION_MS, so
		// any weight is reached in MORPH_DURATION_MS. With scale 0.5, 300 ms gives 0.25 (alpha
		// 63), and 600 ms gives 0.5 and ends the animation. The method returns while sourcePaint
		// is unset, which it is until setTargetMorphInfo runs.
		if (sourcePaint == null) {
			return;
		}
		
		//スピードをscaleで調整
		long ellapsedTime = System.currentTimeMillis() - morphStartTime;
		morphProgress = (float) (ellapsedTime * targetMorph.scale / MORPH_DURATION_MS); 
		boolean done = false;
		if(morphProgress >= targetMorph.scale){
			morphProgress = targetMorph.scale;
			done = true;
		}
		int newTargetAlpha = (int) (255 * morphProgress);
		if (newTargetAlpha > 255) {
			newTargetAlpha = 255;
		} 
		targetPaint.setAlpha(newTargetAlpha);
		 
		float[] baseverts = morphBase.moveTowardsMatrix(targetMorph,morphInfo,transformMatrix,morphProgress);
		float[] targetverts = targetMorph.interpolate(morphInfo,transformMatrix,1.0f - morphProgress);
		
		// Intermediate frames go straight to the given canvas. Only the final frame is also drawn
		// into screenBitmap, which is then blitted, so the settled state has a cached picture to
		// reuse.
		if(done)
		{
			screenCanvas.drawVertices(VertexMode.TRIANGLES, baseverts.length, baseverts, 0, morphBase.vertices, 0, null, 0, null,
					0, 0, sourcePaint);
			screenCanvas.save();
			screenCanvas.concat(transformMatrix);
			screenCanvas.drawVertices(VertexMode.TRIANGLES, targetverts.length, targetverts, 0, targetMorph.vertices, 0, null, 0, null,
					0, 0, targetPaint);
			screenCanvas.restore();
			canvas.drawBitmap(screenBitmap,0,0, null);
			// Settles before calling the listener, so the listener already sees MODE_SETTLED.
			setDrawStatus(MODE_SETTLED);
			if (morphCallback != null) {
				morphCallback.onMorphStepFinished();
			} 
		}
		else
		{
			canvas.drawVertices(VertexMode.TRIANGLES, baseverts.length, baseverts, 0, morphBase.vertices, 0, null, 0, null,
					0, 0, sourcePaint);
			canvas.save();
			canvas.concat(transformMatrix);
			canvas.drawVertices(VertexMode.TRIANGLES, targetverts.length, targetverts, 0, targetMorph.vertices, 0, null, 0, null,
					0, 0, targetPaint);
			canvas.restore();
		}
		
			
	}

	/**
	 * The listener is told when an animation settles, on the first erase touch and on each
	 * finished stroke.
	 */
	public void setCallbackMorphFinish(MorphSurfaceListener callback){
		morphCallback = callback;
	}

	/**
	 * One tick of the handler's animation loop. Once MORPH_DURATION_MS has passed, the last frame
	 * is rendered here (drawMorphFrame bakes it into screenBitmap, settles and calls back) whether
	 * or not an onDraw has run. Returns whether the morph has settled.
	 */
	public boolean stepAnimation() {
		synchronized (matrix) {
			if (drawStatus == MODE_MORPH && System.currentTimeMillis() - morphStartTime >= MORPH_DURATION_MS) {
				drawMorphFrame(new Canvas());
			}
			return drawStatus != MODE_MORPH;
		}
	}

	/**
	 * Flags the settled frame for repainting and asks for a draw.
	 */
	public void redrawByStatus() {
		needsRedraw = true;
		invalidate();
	}

	
	//setting morph drawing
	public void setDrawStatus(int status) {
		// Only MODE_MORPH needs extra set-up: it restarts the clock and the progress that
		// drawMorphFrame measures from.
		switch (status) {
		case MODE_MORPH: //全ての変形アニメを行っているとき
			morphStartTime = System.currentTimeMillis();
			morphProgress = 0;
			break;
		}
		
		drawStatus = status;
	}
	
	/**
	 * Bakes the current picture into the base so a new target can be morphed onto it. A screen
	 * snapshot replaces baseBitmap's pixels, and the base mesh is moved by the weight reached: the
	 * live progress while animating, else targetMorph.scale. The target is then reset and dropped.
	 * Nothing happens without a target.
	 */
	public void prepareMorph()
	{
		if(targetMorph == null){
			return;
		}
		
		// getCurrentScreenBitmap renders through drawContent, which takes the matrix lock itself.
		Bitmap saved = this.getCurrentScreenBitmap();
		synchronized (matrix) {
			if(screenBitmap != null && !screenBitmap.isRecycled() && baseBitmap != null && !baseBitmap.isRecycled()){
				if(saved == null)//エラーになったときは画面のBitmapを使う
				{
					baseCanvas.drawBitmap(screenBitmap,0,0,null);
				}
				else
				{
					// The snapshot is taller by its credit strip, but baseBitmap keeps the
					// screen's size, so that strip falls outside it. Only its pixels are needed,
					// so it is recycled here.
					baseCanvas.drawBitmap(saved,0,0,null);
					saved.recycle();
				}
				morphBase.applyMatrixOffset(targetMorph,morphInfo,transformMatrix,drawStatus == MODE_MORPH ? morphProgress : targetMorph.scale);
				
			}
			
			//削除
			targetMorph.reset();
			targetMorph = null;
		}
	}
	
	/**
	 * Releases the four bitmaps this view allocates; targetMorph.image is not touched.
	 */
	public void recycleBitmaps()
	{
		if(baseBitmap != null){
			if(!baseBitmap.isRecycled()){
				baseBitmap.recycle();
			}
			baseBitmap = null;
		}
		if(screenBitmap != null){
			if(!screenBitmap.isRecycled()){
				screenBitmap.recycle();
			}
			screenBitmap = null;
		}
		if(eraseLayerBitmap != null){
			if(!eraseLayerBitmap.isRecycled()){
				eraseLayerBitmap.recycle();
			}
			eraseLayerBitmap = null;
		}
		if(eraseResultBitmap != null){
			if(!eraseResultBitmap.isRecycled()){
				eraseResultBitmap.recycle();
			}
			eraseResultBitmap = null;
		}
	}
	
	/**
	 * Sets the blend weight from a percentage, e.g. 75 gives 0.75, and flags the settled frame;
	 * the caller requests the draw.
	 */
	public void setTargetPercent(int progress) {
		if(targetMorph == null){
			return;
		}
		
		targetMorph.scale = (float) progress / 100;
		needsRedraw = true;
	}
	
	/**
	 * Reports 50 when no target is set.
	 */
	public int getTargetPercent() {
		if (targetMorph == null) {
			return 50;
		}
		return (int) (targetMorph.scale * 100);
	}
	
	public void setOnlyShape(boolean onlyShape) {
		this.onlyShape = onlyShape;
		needsRedraw = true;
	}

	public boolean isOnlyShape() {
		return onlyShape;
	}

	/**
	 * Remembers the blend weight and shape-only flag, which restoreState puts back.
	 */
	public void saveState() {
		if (targetMorph != null) {
			savedScale = targetMorph.scale;
		}
		savedOnlyShape = onlyShape;
	}

	public void restoreState() {
		if (targetMorph != null) {
			targetMorph.scale = savedScale;
		}
		onlyShape = savedOnlyShape;
		redrawByStatus();
	}


	
	//消し・色調整系----------------------------------------------------------------------
	//消しモード用のBitmapとPaintを生成
	public boolean setEraseMode(boolean erasing) {
		// Entering erase mode draws the base mesh alone into screenBitmap and the target mesh at
		// full alpha, unfiltered, into eraseLayerBitmap. The weight and colour filter move into
		// colorPaint, so erasing works on the target's own pixels. Leaving bakes the strokes, puts
		// the composed result into the target image and frees both layers. If the layers cannot be
		// allocated, the view settles and false is returned.
		synchronized (matrix) {
			if (erasing) {
				//消しモードにする
				setDrawStatus(MODE_ERASE_STROKE);
				try {
					//Matrixの更新
					matrix.invert(inverseMatrix);

					strokes.clear();
					eraseLayerCanvas = null;
					if (eraseLayerBitmap != null) {
						if(!eraseLayerBitmap.isRecycled()){
							eraseLayerBitmap.recycle();
						}
						eraseLayerBitmap = null;
					}
					eraseLayerBitmap = Bitmap.createBitmap(screenBitmap.getWidth(), screenBitmap
							.getHeight(), Bitmap.Config.ARGB_8888);
					eraseLayerCanvas = new Canvas(eraseLayerBitmap);


					eraseResultBitmap = Bitmap.createBitmap(screenBitmap.getWidth(), screenBitmap
							.getHeight(), Bitmap.Config.ARGB_8888);
					eraseResultCanvas = new Canvas(eraseResultBitmap);


					
					// Weight as alpha, e.g. scale 0.6 gives 153; values over 255 are capped.
					int newTargetAlpha = (int) (255 * targetMorph.scale);
					if (newTargetAlpha > 255) {
						newTargetAlpha = 255;
					} 
					// The snapshot is drawn opaque and unfiltered, and colorPaint applies the
					// weight and the filter later, so neither is applied twice.
					targetPaint.setAlpha(255);
					colorPaint = null;
					colorPaint = new Paint();
					colorPaint.setAlpha(newTargetAlpha);
					colorPaint.setColorFilter(getCurrentColorFilter());
					screenCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);	
					float[] baseverts = morphBase.moveTowardsMatrix(targetMorph,morphInfo,transformMatrix,targetMorph.scale);
					float[] targetverts = targetMorph.interpolate(morphInfo,transformMatrix,1.0f - targetMorph.scale);
					screenCanvas.drawVertices(VertexMode.TRIANGLES, baseverts.length, baseverts, 0, morphBase.vertices, 0, null, 0, null,
							0, 0, sourcePaint);
					targetPaint.setColorFilter(null);
					eraseLayerCanvas.drawVertices(VertexMode.TRIANGLES, targetverts.length, targetverts, 0, targetMorph.vertices, 0, null, 0, null,
							0, 0, targetPaint);
					eraseResultCanvas.drawBitmap(eraseLayerBitmap, 0, 0, null);
					
					//Alphaをセット
					erasePaint.setAlpha((int)(255 * eraseAlpha));
					// targetPaint takes the colour filter again for the settled frames drawn after
					// the tool ends.
					targetPaint.setColorFilter(getCurrentColorFilter());
					
					outlinePaint = null;
					outlinePaint = new Paint();
					outlinePaint.setColor(Color.GREEN);
					outlinePaint.setStyle(Style.STROKE);
					// Dashed green outline used for the brush and cursor circles.
					outlinePaint.setPathEffect(new DashPathEffect(new float[] { 2,2,2,2 }, 1));
					outlinePaint.setStrokeWidth(2);
					needsRedraw = true;
	
				}catch(OutOfMemoryError e)
				{
					// On allocation failure both layers are freed, the view settles and false is
					// returned.
					e.printStackTrace();
					eraseLayerCanvas = null;
					eraseResultCanvas = null;
					
					if (eraseLayerBitmap != null) {
						if(!eraseLayerBitmap.isRecycled()){
							eraseLayerBitmap.recycle();
						}
						eraseLayerBitmap = null;
					}
					if (eraseResultBitmap != null) {
						if(!eraseResultBitmap.isRecycled()){
							eraseResultBitmap.recycle();
						}
						eraseResultBitmap = null;
					}
					setDrawStatus(MODE_SETTLED);
					outlinePaint = null;
					return false;
				}
			
			} else {
				commitStrokes();
				//bitmapのSettingをする
				if(targetMorph.image != null && !targetMorph.image.isRecycled()){
					// Repaints the target image itself: it is cleared, then filled with the last
					// erase result composed by drawErase.
					Canvas recycleCanvas = new Canvas(targetMorph.image);
					recycleCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
					float[] targetverts = targetMorph.interpolate(morphInfo,transformMatrix,1.0f - targetMorph.scale);
					recycleCanvas.drawBitmap(eraseResultBitmap, 0, 0, null);
					// The mesh was drawn into the layer at its interpolated positions, so those
					// positions go to updateVertices to match where the pixels now sit.
					targetMorph.updateVertices(targetverts);
				}
				setDrawStatus(MODE_SETTLED);
				eraseLayerCanvas = null;
				if (eraseLayerBitmap != null) {
					if(!eraseLayerBitmap.isRecycled()){
						eraseLayerBitmap.recycle();
					}
					eraseLayerBitmap = null;
				}
				eraseResultCanvas = null;
				if (eraseResultBitmap != null) {
					if(!eraseResultBitmap.isRecycled()){
						eraseResultBitmap.recycle();
					}
					eraseResultBitmap = null;
				}
			}
		}	
			return true;
	}
	
	/**
	 * Colour tool. Entering saves the sliders for cancelFilter and renders the target mesh at full
	 * alpha, unfiltered, into eraseLayerBitmap, which drawColorMode draws through colorPaint; if
	 * that bitmap cannot be allocated, it settles and returns false. Leaving keeps the current
	 * sliders by putting their filter on targetPaint for the settled frames, and frees the layer.
	 */
	public boolean setFilterMode(boolean colorMode)
	{
		//eraseLayerと同じもの使う
		synchronized (matrix) {
			if(colorMode){
				savedAdjustments = new int[] { hue, saturation, contrast, brightness };
				try{
					//Matrixの更新
					matrix.invert(inverseMatrix);
	
					
					if (eraseLayerBitmap != null) {
						if(!eraseLayerBitmap.isRecycled()){
							eraseLayerBitmap.recycle();
						}
						eraseLayerBitmap = null;
					}
					eraseLayerBitmap = Bitmap.createBitmap(screenBitmap.getWidth(), screenBitmap
							.getHeight(), Bitmap.Config.ARGB_8888);
					eraseLayerCanvas = new Canvas(eraseLayerBitmap);
					
					int newTargetAlpha = (int) (255 * targetMorph.scale);
					if (newTargetAlpha > 255) {
						newTargetAlpha = 255;
					} 
					targetPaint.setAlpha(255);
					colorPaint = null;
					colorPaint = new Paint();
					colorPaint.setAlpha(newTargetAlpha);
					colorPaint.setColorFilter(getCurrentColorFilter());
					float[] targetverts = targetMorph.interpolate(morphInfo,transformMatrix,1.0f - targetMorph.scale);
					targetPaint.setColorFilter(null);
					eraseLayerCanvas.drawVertices(VertexMode.TRIANGLES, targetverts.length, targetverts, 0, targetMorph.vertices, 0, null, 0, null,
							0, 0, targetPaint);
					// targetPaint gets the weight as alpha again after the full-alpha snapshot.
					targetPaint.setAlpha(newTargetAlpha);
					targetPaint.setColorFilter(getCurrentColorFilter());
					needsRedraw = true;			
					setDrawStatus(MODE_COLOR);
				}catch(OutOfMemoryError e){
					eraseLayerCanvas = null;
					if (eraseLayerBitmap != null) {
						if(!eraseLayerBitmap.isRecycled()){
							eraseLayerBitmap.recycle();
						}
						eraseLayerBitmap = null;
					}
					setDrawStatus(MODE_SETTLED);
					return false;
				}
			}
			else
			{
				targetPaint.setColorFilter(getCurrentColorFilter());
				setDrawStatus(MODE_SETTLED);
				
				colorPaint = null;
				eraseLayerCanvas = null;
				if (eraseLayerBitmap != null) {
					if(!eraseLayerBitmap.isRecycled()){
						eraseLayerBitmap.recycle();
					}
					eraseLayerBitmap = null;
				}
			}
			return true;
		}
	}
	
	
	/**
	 * In the erase modes every touch goes to handleErase under the lock and the view is redrawn.
	 * In any other mode the event goes to super.onTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean advance = false;
		switch (drawStatus) {
		case MODE_ERASE_STROKE:
		case MODE_TOUCH_START:
		case MODE_ERASE_CIRCLE:
			synchronized (matrix) {
				advance = handleErase(event);
				redrawByStatus();
				break;
			}
		default:
			return super.onTouchEvent(event);
		}
		return advance;
	}
	/**
	 * Relies on inverseMatrix having been refreshed since matrix last changed.
	 */
	private PointF toCanvasPoint(float x, float y) {
		float[] pt = { x, y };
		inverseMatrix.mapPoints(pt);
		return new PointF(pt[0], pt[1]);
	}
	/**
	 * The first event in erase mode switches to MODE_TOUCH_START and notifies the listener; later
	 * events find that status and skip this step. Paths are built in screenBitmap coordinates
	 * through toCanvasPoint, while lastTouchPoint keeps view coordinates for the cursor. Every
	 * event is reported as handled.
	 */
	private boolean handleErase(MotionEvent event) {

		if (drawStatus != MODE_TOUCH_START) {
			if(morphCallback != null)morphCallback.onEraseTouchStarted();
			setDrawStatus(MODE_TOUCH_START);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// CREATE PATH
			currentPath.reset();
			PointF pt = toCanvasPoint(event.getX(), event.getY());
			currentPath.moveTo(pt.x, pt.y);
			isDrawing = true;
			lastTouchPoint.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
			if (!currentPath.isEmpty()) {
				// A copy is stored because currentPath is reset and reused for the next stroke.
				Path stroke = new Path(currentPath);
				strokes.add(stroke);
				flattenStrokes();
				if(morphCallback != null){
					morphCallback.onStrokeCommitted();
				}
			}
			
			lastTouchPoint.set(event.getX(), event.getY());
			currentPath.reset();
			isDrawing = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (isDrawing) {
				pt = toCanvasPoint(event.getX(), event.getY());
				currentPath.lineTo(pt.x, pt.y);
				lastTouchPoint.set(event.getX(), event.getY());
			}
			break;
		// 他の指を上げた場合
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger ends the current stroke without storing it.
			currentPath.reset();
			isDrawing = false;
			break;
		// ２つ目の指を下した場合
		case MotionEvent.ACTION_POINTER_DOWN:
			currentPath.reset();
			isDrawing = false;
			break;
		}

		// 処理済み
		return true;
	}
	
	/**
	 * Brush radius: an eighth of the view width times eraseWidthRatio, e.g. width 800 and ratio
	 * 0.5 give 50.
	 */
	private float getEraseWidth() {
		return ((float) viewWidth / 8.0f) * eraseWidthRatio;
	}
	
	/**
	 * In stroke mode the percentage sets the width ratio, and in circle mode the erase strength;
	 * e.g. 40 gives 0.4. Other modes only set the redraw flag.
	 */
	public void setEraseSizeProgress(int eraseProgress) {
		if (drawStatus == MODE_ERASE_STROKE) {
			eraseWidthRatio = (float) eraseProgress / 100;
		}
		else if (drawStatus == MODE_ERASE_CIRCLE) {
			eraseAlpha = (float) eraseProgress / 100;
		}
		needsRedraw = true;
	}
	
	public int getEraseSizeProgress() {
		if (drawStatus == MODE_ERASE_STROKE) {
			return (int)(eraseWidthRatio * 100);
		}
		else if (drawStatus == MODE_ERASE_CIRCLE) {
			return (int)(eraseAlpha * 100);
		}
		
		return 50;
	}
	
	/**
	 * Removes the newest pending stroke and returns whether more remain; strokes already baked by
	 * flattenStrokes cannot be undone.
	 */
	public boolean undoStroke() {
		synchronized (matrix) {
			
			boolean canUndoFurther = false;
			if (strokes.size() != 0) {
				strokes.remove(strokes.size() - 1);
				if (strokes.size() != 0) {
					canUndoFurther = true;	
				}
			}
		return canUndoFurther;
		}
	}

	/**
	 * Leaves erase mode without applying it: pending strokes and both erase layers are dropped and
	 * the settled frame is redrawn from the unchanged target.
	 */
	public void resetEraseStrokes() {
		synchronized (matrix) {
			strokes.clear();
			currentPath.reset();
			isDrawing = false;
			eraseLayerCanvas = null;
			eraseResultCanvas = null;
			if (eraseLayerBitmap != null) {
				eraseLayerBitmap.recycle();
				eraseLayerBitmap = null;
			}
			if (eraseResultBitmap != null) {
				eraseResultBitmap.recycle();
				eraseResultBitmap = null;
			}
			setDrawStatus(MODE_SETTLED);
		}
		redrawByStatus();
	}

	/**
	 * Leaves colour mode with the values it was entered with.
	 */
	public void cancelFilter() {
		// Needs an earlier setFilterMode(true), which fills savedAdjustments.
		hue = savedAdjustments[0];
		saturation = savedAdjustments[1];
		contrast = savedAdjustments[2];
		brightness = savedAdjustments[3];
		setFilterMode(false);
		redrawByStatus();
	}

	public void setHue(int progress) {
		hue = progress;
		needsRedraw = true;
	}
	
	public void setSaturation(int progress) {
		saturation = progress;
		needsRedraw = true;
	}
	
	public void setContrast(int progress) {
		contrast = progress;
		needsRedraw = true;
	}
	
	public void setBrightness(int progress) {
		brightness = progress;
		needsRedraw = true;
	}
	
	public int getHue() {
		return hue;
	}
	
	public int getSaturation() {
		return saturation;
	}
	
	public int getContrast() {
		return contrast;
	}
	
	public int getBrightness() {
		return brightness;
	}
	
	/**
	 * Default slider values, applied whenever a new target is set.
	 */
	private void resetAdjustments() {
		hue = 50;
		saturation = 50;
		contrast = 0;
		brightness = 50;
	}
	
	public String getHueString() {
		// Hue offset in degrees, as getCurrentColorFilter computes it: 75 shows 90.
		return String.valueOf((int)(hue * 3.6f - 180));
	}
	
	public String getSaturationString() {
		// Offset from the default 50, e.g. 75 shows 25.
		return String.valueOf(saturation - 50);
	}
	
	public String getContrastString() {
		return String.valueOf(contrast);
	}
	
	public String getBrightnessString() {
		return String.valueOf(brightness - 50);
	}

	
	public boolean saveImage(String path) {
		Bitmap out = getCurrentScreenBitmap();
		if (out == null) {
			return false;
		}
		// The snapshot is saved at quality 80 and then recycled; false is returned if it could not
		// be made.
		boolean saved = BitmapUtil.saveBitmap(out, path, 80);
		out.recycle();
		return saved;
	}

	/**
	 * Renders the current picture at screenBitmap's size plus a 30-pixel strip at the bottom
	 * holding the app name, right-aligned. Returns null if there is no screenBitmap or allocation
	 * fails. Callers recycle the result, as saveImage and prepareMorph do.
	 */
	public Bitmap getCurrentScreenBitmap() {
		if(screenBitmap != null) {
			//inverse使うときはMatrixを元に戻す必要あり
			matrix.invert(inverseMatrix);

			Bitmap out = null;
			try{
				int bottomMargin = 30;
				//さらにクレジットを追加
				out = Bitmap.createBitmap(screenBitmap.getWidth(),screenBitmap.getHeight() + bottomMargin,
						Config.ARGB_8888);

				Canvas canvas = new Canvas(out);
				canvas.save();
				// inverseMatrix cancels the matrix that drawContent applies, so the content lands
				// at bitmap pixels and view zoom does not affect the output.
				canvas.concat(inverseMatrix);

				this.drawContent(canvas);
				canvas.restore();

				//credit
				Paint paint = null;
				paint = new Paint();
				paint.setTextSize(22);
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Align.RIGHT);
				paint.setAntiAlias(true);
				String appName = this.getResources().getString(R.string.app_name);
				// The baseline centres the text vertically in the strip: descent plus ascent is
				// negative, so subtracting half of it moves the baseline down by half the text
				// height.
				canvas.drawText(appName, out.getWidth() - 10, 
						out.getHeight() - bottomMargin / 2 - (paint.descent() + paint.ascent()) / 2, paint); 
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
				out = null;
			}
			return out;
		}
		return null;
	}

	


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refits only on a real, non-zero size change.
		if((oldw != w || oldh != h) && w != 0 && h != 0){
			updateFitMatrix();
		}
	}
	
}
