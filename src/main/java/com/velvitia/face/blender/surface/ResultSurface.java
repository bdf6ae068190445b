/*
 * Renders a face blend: it animates a target face onto a base face by drawing textured triangle
 * meshes, keeps the blended picture in an offscreen bitmap, lets the user wipe parts of the target
 * layer away with finger strokes, and tints it with hue, saturation, contrast and brightness
 * values. setMorphBase must run first, because it allocates the bitmaps, the helper and the stroke
 * paint. setTargetMorphInfo then aligns the target through morphMatrix and starts the timed
 * animation, while setErasing and setAdjusting build the extra layers used by the erase and adjust
 * modes. onDraw dispatches on drawStatus while holding the inherited matrix as a lock, and the
 * touch handler and most public setters take the same lock. The dirty flag asks the next frame to
 * rebuild resultBitmap.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvitia.face.blender.R;
import com.velvitia.face.blender.common.BitmapSaver;
import com.velvitia.face.blender.common.ColorFilterFactory;
import com.velvitia.face.blender.common.MorphCallback;
import com.velvitia.face.blender.common.MorphTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited matrix, savedMatrix, viewWidth and viewHeight; matrix maps bitmap space
 * to the view and also serves as the shared lock.
 */
public class ResultSurface extends BaseSurfaceView{
	/**
	 * Values of drawStatus; drawFrame's default branch handles MODE_IDLE, MODE_STILL and any
	 * unknown value the same way.
	 */
	public static final int MODE_IDLE = 0;
	public static final int MODE_MORPH = 1;
	public static final int MODE_STILL = 2;
    public static final int MODE_DRAW = 3;
    public static final int MODE_ERASE_LINE = 4;
    public static final int MODE_ERASE_CIRCLE = 5;
    public static final int MODE_ADJUST = 6;
    public static final int MAX_UNDO = 10;
	
	// 변형시간(1sec=1000ms).
	public static final double MORPH_DURATION_MS = 600.0;	// 0.6sec
	
	public static  final int MODE_DEFAULT = MODE_STILL;

	// 생성시에는 MorphTarget이 없는 상태.
	public MorphTarget morphBase = null;	// 변형전.
	private MorphTarget targetMorph = null;	// 변형될 대상.
	
	/**
	 * Maps view coordinates back into resultBitmap coordinates for toCanvasPoint; updateTransform,
	 * setErasing, setAdjusting and getCurrentScreenBitmap refresh it from matrix.
	 */
	Matrix inverseTransform = new Matrix();	// 역변환.
	
	/**
	 * Scale, rotation and translation built by setTargetMorphInfo that place the target face on
	 * the base; pending strokes are drawn through its inverse so they land in the target layer's
	 * own space.
	 */
	Matrix morphMatrix = new Matrix();
	Paint morphPaint = null;
	/**
	 * Samples the target bitmap; its alpha carries the blend ratio during the animation and
	 * preview.
	 */
	Paint targetPaint = null;
	/**
	 * Configured in setMorphBase to erase through DST_OUT rather than paint.
	 */
	Paint strokePaint = null;
	Paint resultPaint = null;
	Paint circlePaint = null;
	
	/**
	 * ARGB result, the same size as the base bitmap, shown through matrix in most modes.
	 */
	Bitmap resultBitmap = null;
	Canvas resultCanvas = null;
	/**
	 * Set by the setters and cleared only by renderMorphPreview, so while in MODE_ADJUST
	 * drawAdjusted rebuilds resultBitmap on every frame once it is set.
	 */
	boolean dirty = false;
	
	/**
	 * RGB_565 copy of the base; finishMorph draws the current snapshot into it so the next morph
	 * starts from that picture.
	 */
	Bitmap morphBitmap = null;
	Canvas morphCanvas = null;
	
	/**
	 * Built from base.faceInfo in setMorphBase and passed to every vertex computation.
	 */
	c.b.a.a.c_2 morphHelper = null;

	MorphCallback callback = null;
	
	/**
	 * Assigned only through setDrawStatus.
	 */
	int drawStatus = MODE_IDLE;
	
	long startTime = 0;
	/**
	 * Runs from 0 up to targetMorph.ratio; finishMorph uses it instead of the ratio when called
	 * mid-animation.
	 */
	float morphProgress = 0.0f;
	boolean onlyShape = false;
	/**
	 * Brush size factor used by getEraseWidth in MODE_ERASE_LINE.
	 */
	float eraseWidthRatio = 0.5f;
	/**
	 * Also used as alpha for the stroke paint and the cursor fill: 0.8 gives (int)(0.8*255) = 204.
	 */
	float circleEraseRatio = 0.8f;
	
	/**
	 * Target mesh drawn at full alpha and without filter; committed strokes punch holes into it,
	 * and it is drawn through morphMatrix.
	 */
	Bitmap eraseBitmap = null;
	Canvas eraseCanvas = null;
	
	/**
	 * Scratch layer rebuilt each erase frame from eraseBitmap plus the pending strokes.
	 */
	Bitmap filteredBitmap = null;
	Canvas filteredCanvas = null;
	/**
	 * Pending strokes in resultBitmap coordinates; trimPaths keeps at most two after each stroke,
	 * and only these can be undone.
	 */
	List<Path> paths = new ArrayList<Path>();
	Path currentPath = new Path();
	private MaskFilter blurFilter;
	boolean drawing = false;
	/**
	 * Last touch in raw view coordinates; drawEraseCircleCursor maps it through the canvas
	 * inverse.
	 */
	PointF lastPoint = new PointF();
	
	/**
	 * Slider values, reset to 50, 50, 0, 50 by resetAdjustments and turned into filter arguments
	 * by getCurrentColorFilter.
	 */
	int hue = 50;
	int saturation = 50;
	int contrast = 0;
	int brightness = 50;
	
	public ResultSurface(Context context) {
		super(context);
	}
	public ResultSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ResultSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: with matrix translating by (100, 0) at scale 1, a touch at (150, 20) maps to (50,
	 * 20).
	 */
	private PointF toCanvasPoint(float x, float y) {
		float[] framePoint = new float[] {
				x, y
		};
		inverseTransform.mapPoints(framePoint);
		
		return new PointF(framePoint[0], framePoint[1]);
	}

	/**
	 * Any touch first switches to MODE_DRAW, so an erase mode becomes MODE_DRAW on its first touch
	 * and onDrawStarted fires only on that transition; the method always consumes the event.
	 */
	private boolean handleTouch(MotionEvent event) {
		if(drawStatus != MODE_DRAW) {
			if(callback != null)  {
				callback.onDrawStarted();
			}
			setDrawStatus(MODE_DRAW);
		}
			
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			currentPath.reset();
			PointF p1 = toCanvasPoint(event.getX(), event.getY());
			currentPath.moveTo(p1.x, p1.y);
			drawing = true;
			lastPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if(drawing) {
				p1 = toCanvasPoint(event.getX(), event.getY());
				currentPath.lineTo(p1.x, p1.y);
				lastPoint.set(event.getX(), event.getY());
			}
			break;
		// A second finger going down or up discards the stroke in progress, so a multi-finger
		// gesture never leaves a stroke.
		case MotionEvent.ACTION_POINTER_UP:
			currentPath.reset();
			drawing = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			currentPath.reset();
			drawing = false;
			break;
		// The path is copied because currentPath is reset and reused; an empty path, such as a tap
		// with no move, adds nothing.
		case MotionEvent.ACTION_UP:
			if(!currentPath.isEmpty()) {
				Path path = new Path(currentPath);
				paths.add(path);
				
				trimPaths();
				
				if(callback != null) {
					callback.onStrokeAdded();
				}
			}
			
			lastPoint.set(event.getX(), event.getY());
			
			currentPath.reset();
			drawing = false;
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(drawStatus == MODE_DRAW
				|| drawStatus == MODE_ERASE_LINE
				|| drawStatus == MODE_ERASE_CIRCLE)
			synchronized (matrix) {
				return handleTouch(event);
			}	
		return super.onTouchEvent(event);
	}

	/**
	 * The canvas inverse turns the view centre into drawing coordinates, so the brush outline
	 * always sits in the middle of the view at the current brush size.
	 */
	private void drawEraseCursor(Canvas canvas) {
		Matrix cm = canvas.getMatrix();
		Matrix inverse = new Matrix();
		cm.invert(inverse);
		
		float[] canvasPoint = new float[] {
			viewWidth/2.0f, viewHeight/2.0f
		};
		inverse.mapPoints(canvasPoint);
		
		switch(drawStatus) {
		case MODE_ERASE_LINE:
			// Setting the width here, during drawing, means strokes drawn later, in the next
			// frame, in trimPaths or in commitStrokes, use the current brush size.
			strokePaint.setStrokeWidth(getEraseWidth());
			break;
		// Circle mode also draws a blurred, translucent white disc under the dashed outline.
		case MODE_ERASE_CIRCLE:
			Paint fillPaint = new Paint();
			fillPaint.setColor(Color.WHITE);
			fillPaint.setStyle(Style.FILL);
			fillPaint.setAlpha((int) (circleEraseRatio * 255f));
			fillPaint.setMaskFilter(blurFilter);
			
			strokePaint.setAlpha((int) (circleEraseRatio * 255f));
			canvas.drawCircle(canvasPoint[0], canvasPoint[1], getEraseWidth(), fillPaint);
			break;
		}
		canvas.drawCircle(canvasPoint[0], canvasPoint[1], getEraseWidth(), circlePaint);
	}
	
	/**
	 * Outline at the finger's last position, shown only while a stroke is in progress.
	 */
	private void drawEraseCircleCursor(Canvas canvas) {
		Matrix cm = canvas.getMatrix();
		Matrix inverse = new Matrix();
		cm.invert(inverse);
		
		float[] canvasPoint = new float[] {
			lastPoint.x, lastPoint.y
		};
		inverse.mapPoints(canvasPoint);
		
		canvas.drawCircle(canvasPoint[0], canvasPoint[1], getEraseWidth(), circlePaint);
	}

	
	/**
	 * Draws the base mesh from resultBitmap, then rebuilds filteredBitmap from eraseBitmap with
	 * the pending strokes cut out, and draws it through morphMatrix with resultPaint, which
	 * carries the blend alpha and colour filter; pending strokes touch only the scratch copy,
	 * which keeps them undoable.
	 */
	private void drawErased(Canvas canvas) {
		if((resultBitmap != null) && (!resultBitmap.isRecycled())) {
			canvas.drawBitmap(resultBitmap, 0f,  0f, null);
		}
		
		if(eraseBitmap != null && !eraseBitmap.isRecycled()) {
			if(filteredBitmap != null && !filteredBitmap.isRecycled()) {
				filteredCanvas.drawColor(0, Mode.CLEAR);
				filteredCanvas.drawBitmap(eraseBitmap, 0f, 0f, null);				
				filteredCanvas.save();

				Matrix inverse = new Matrix();
				morphMatrix.invert(inverse);
				// The inverse morphMatrix converts stroke coordinates from resultBitmap space into
				// the target layer's space.
				filteredCanvas.concat(inverse);
				
				for(int i=0; i<paths.size(); i++) {
					Path path = paths.get(i);
					filteredCanvas.drawPath(path, strokePaint);
				}
				
				if(drawing) {
					filteredCanvas.drawPath(currentPath, strokePaint);
				}
				filteredCanvas.restore();
				
				canvas.save();
				canvas.concat(morphMatrix);
				canvas.drawBitmap(filteredBitmap, 0f, 0f, resultPaint);
				canvas.restore();
			}
		}
		
		if((drawStatus == MODE_ERASE_LINE) || (drawStatus == MODE_ERASE_CIRCLE)) {
			drawEraseCursor(canvas);
		}
		
		if(drawing) {
			drawEraseCircleCursor(canvas);
		}
	}
	
	/**
	 * When dirty, redraws the base mesh at targetMorph.ratio, then the raw target layer with the
	 * current colour filter and the alpha that setAdjusting put in resultPaint.
	 */
	private void drawAdjusted(Canvas canvas) {
		if(dirty) {
			resultCanvas.drawColor(0, Mode.CLEAR);
			
			float[] morphVertices = morphBase.computeMorphVertices(targetMorph, morphHelper, morphMatrix, targetMorph.ratio);
			resultCanvas.drawVertices(VertexMode.TRIANGLES,
					morphVertices.length,
					morphVertices, 0,
					morphBase.texCoords, 0,
					null, 0,
					null, 0, 0,
					morphPaint);
		
			if(eraseBitmap != null && !eraseBitmap.isRecycled()) {
				resultPaint.setColorFilter(null);
				resultPaint.setColorFilter(getCurrentColorFilter());
				
				resultCanvas.save();
				resultCanvas.concat(morphMatrix);
				resultCanvas.drawBitmap(eraseBitmap, 0f, 0f, resultPaint);
				resultCanvas.restore();
			}
		}

		if((resultBitmap != null) && (!resultBitmap.isRecycled())) {
			canvas.drawBitmap(resultBitmap, 0f,  0f, null);
		}
	}
	
	/**
	 * Example: ratio 0.8 at 300 ms gives progress 0.4 and alpha 102; the target mesh weight is 1 -
	 * progress.
	 */
	private void drawMorphAnimation(Canvas canvas) {
		// morphPaint is null until setTargetMorphInfo runs, so nothing is drawn in that case.
		if(morphPaint == null) {
			return;
		}
		
		boolean isEnd = false;
		float elapseTime = System.currentTimeMillis() - startTime;
		morphProgress = (float) ((elapseTime * targetMorph.ratio)/ MORPH_DURATION_MS);
		if(morphProgress >= targetMorph.ratio) {
			isEnd = true;
			morphProgress = targetMorph.ratio;
		}
		
		int alpha = (int) (morphProgress * 255);
		// The ratio can exceed 1 through setTargetPercent, so alpha is clamped to 255.
		if(alpha > 0xff) alpha = 0xff; 
		targetPaint.setAlpha(alpha);
		
		float[] morphVertices = morphBase.computeMorphVertices(targetMorph, morphHelper, morphMatrix, morphProgress);
		
		float[] targetVertices = targetMorph.computeVertices(morphHelper, morphMatrix, 1.0f - morphProgress);
		
		// Mid-animation frames draw straight to the view canvas; only the final frame is written
		// into resultBitmap, after which the mode becomes MODE_STILL and the callback fires.
		if(isEnd) {
			// resultBitmap에 그린다.
			resultCanvas.drawVertices(VertexMode.TRIANGLES,
					morphVertices.length,
					morphVertices, 0,
					morphBase.texCoords, 0,
					null, 0,
					null, 0, 0,
					morphPaint);
			
			resultCanvas.save();
			resultCanvas.concat(morphMatrix);
			resultCanvas.drawVertices(VertexMode.TRIANGLES,
					targetVertices.length,
					targetVertices, 0,
					targetMorph.texCoords, 0,
					null, 0,
					null, 0, 0,
					targetPaint);
			resultCanvas.restore();
			
			canvas.drawBitmap(resultBitmap, 0f,  0f, null);
			
			setDrawStatus(MODE_STILL);
			if(callback != null) {
				callback.onMorphFinished();
			}
		} else {
			canvas.drawVertices(VertexMode.TRIANGLES,
					morphVertices.length,
					morphVertices, 0,
					morphBase.texCoords, 0,
					null, 0,
					null, 0, 0,
					morphPaint);
			
			canvas.save();
			canvas.concat(morphMatrix);
			canvas.drawVertices(VertexMode.TRIANGLES,
					targetVertices.length,
					targetVertices, 0,
					targetMorph.texCoords, 0,
					null, 0,
					null, 0, 0,
					targetPaint);
			canvas.restore();
		}
	}

	/**
	 * Redraws resultBitmap at the current ratio and clears dirty; without resultCanvas or a target
	 * it does nothing and dirty stays set.
	 */
	private void renderMorphPreview() {
		if((resultCanvas != null) && (targetMorph != null)) {
			int alpha = (int) (targetMorph.ratio * 0xff);
			// A ratio of 1 or more gives alpha 254, not 255.
			if(alpha >= 0xff) {
				alpha = 0xfe;
			}
			targetPaint.setAlpha(alpha);
			
			float[] morphVertices = morphBase.computeMorphVertices(targetMorph, morphHelper, morphMatrix, targetMorph.ratio);
			
			float[] targetVertices = targetMorph.computeVertices(morphHelper, morphMatrix, 1.0f - targetMorph.ratio);

			resultCanvas.drawVertices(VertexMode.TRIANGLES,
					morphVertices.length,
					morphVertices, 0,
					morphBase.texCoords, 0,
					null, 0,
					null, 0, 0,
					morphPaint);
			
			// With onlyShape, only the warped base mesh is drawn and the target texture is left
			// out.
			if(!onlyShape) {
				resultCanvas.save();
				resultCanvas.concat(morphMatrix);
				resultCanvas.drawVertices(VertexMode.TRIANGLES,
						targetVertices.length,
						targetVertices, 0,
						targetMorph.texCoords, 0,
						null, 0,
						null, 0, 0,
						targetPaint);
				resultCanvas.restore();
			}

			dirty = false;
		}
	}

	/**
	 * Shared by onDraw and getCurrentScreenBitmap; it applies matrix, clears, then draws according
	 * to drawStatus under the lock.
	 */
	private void drawFrame(Canvas canvas) {
		synchronized (matrix) {
			canvas.save();
			canvas.concat(matrix);
			canvas.drawColor(0, Mode.CLEAR);
			
			switch(drawStatus) {
			case MODE_ERASE_LINE:
			case MODE_ERASE_CIRCLE:
				drawErased(canvas);
				break;
			case MODE_DRAW:
				drawErased(canvas);
				break;
			case MODE_ADJUST:
				drawAdjusted(canvas);
				break;
			case MODE_MORPH:
				drawMorphAnimation(canvas);
				break;	
			default:
				// Idle and still modes rebuild the preview only when a setter marked it dirty.
				if(dirty) {
					renderMorphPreview();
				}
				if((resultBitmap != null) && (!resultBitmap.isRecycled())) {
					canvas.drawBitmap(resultBitmap, 0f,  0f, null);
				}
				break;
			}
			canvas.restore();
		}
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawFrame(canvas);
	}
	
	/**
	 * Radius and stroke width in drawing units: with viewWidth 800 and ratio 0.5, 800/8*0.5 = 50.
	 */
	private float getEraseWidth() {
		return viewWidth/8.0f * eraseWidthRatio;
	}
	
	// 마지막 두 경로만 남기고 나머지는 eraseCanvas에 확정한다.
	private void trimPaths() {
		// With three pending strokes, the oldest one is drawn into eraseBitmap and removed; needs
		// eraseCanvas, so this runs only after setErasing(true).
		int deleteCount = paths.size() - 2;
		if(deleteCount <= 0) return;
		
		eraseCanvas.save();
		Matrix inverse = new Matrix();
		morphMatrix.invert(inverse);
		eraseCanvas.concat(inverse);
		
		for(int i=0; i<deleteCount; i++) {
			Path path = paths.remove(0);
			eraseCanvas.drawPath(path, strokePaint);
		}
		eraseCanvas.restore();
	}
	
	/**
	 * Bakes every pending stroke into eraseBitmap and empties the list, so undoStroke has nothing
	 * left afterwards.
	 */
	public void commitStrokes() {
		synchronized (matrix) {
			eraseCanvas.save();
			Matrix inverse = new Matrix();
			morphMatrix.invert(inverse);
			eraseCanvas.concat(inverse);
			
			for(int i=0; i<paths.size(); i++) {
				Path path = paths.get(i);
				eraseCanvas.drawPath(path, strokePaint);
			}
			paths.clear();

			eraseCanvas.restore();
		}
	}
	
	private void resetAdjustments() {
		hue = 50;
		saturation = 50;
		contrast = 0;
		brightness = 50;
	}
	
	/**
	 * Neutral values give arguments 0, 0, 0, 0; brightness 75 gives 50, and hue 100 gives
	 * 3.6*100-180 = 180.
	 */
	private ColorFilter getCurrentColorFilter() {
		return ColorFilterFactory.create(2*brightness-100, contrast, 2*saturation-100, (int) (3.6f * hue - 180));
	}
	
	/**
	 * Concatenating the inverse of matrix cancels the transform drawFrame applies, so the frame
	 * lands unscaled in bitmap coordinates; a 30-pixel strip is added below for the app name,
	 * which is right-aligned with its middle about 15 pixels above the bottom. Returns null
	 * without a result or when memory runs out, and the caller owns the bitmap.
	 */
	public Bitmap getCurrentScreenBitmap() {
		if(resultBitmap == null)
			return null;
		
		matrix.invert(inverseTransform);
		
		try {
			Bitmap bitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight() + 30, Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(bitmap);
			canvas.save();
			canvas.concat(inverseTransform);
			drawFrame(canvas);
			canvas.restore();
			
			Paint textPaint = new Paint();
			textPaint.setTextSize(22f);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setAntiAlias(true);
			canvas.drawText(getResources().getString(R.string.app_name),
					bitmap.getWidth() - 10,
					bitmap.getHeight() - 15 - (textPaint.descent() + textPaint.ascent()) / 2,
					textPaint);
			
			return bitmap;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns true whenever a snapshot was produced, passing 80 to BitmapSaver.save; its outcome
	 * is not checked.
	 */
	public boolean saveBitmap(String filePath) {
		Bitmap resultBitmap = getCurrentScreenBitmap();
		if(resultBitmap == null)
			return false;
		
		BitmapSaver.save(resultBitmap, filePath, 80);
		
		return true;
	}
	
	/**
	 * Takes the snapshot before locking, bakes it (or resultBitmap if the snapshot failed) into
	 * morphBitmap, applies the morph at the progress reached, then releases the target; the
	 * snapshot's extra text strip falls outside morphBitmap.
	 */
	public void finishMorph() {
		if(targetMorph == null)
			return;
		
		Bitmap currentBitmap = getCurrentScreenBitmap();
		
		synchronized (matrix) {
			if((resultBitmap != null) && (!resultBitmap.isRecycled())
					&& (morphBitmap != null) && (!morphBitmap.isRecycled())) {
				if(currentBitmap == null) {
					morphCanvas.drawBitmap(resultBitmap, 0, 0, null);
				} else {
					morphCanvas.drawBitmap(currentBitmap, 0, 0, null);
					currentBitmap.recycle();
				}
				
				morphBase.applyMorph(targetMorph, morphHelper, morphMatrix,
						(drawStatus == MODE_MORPH) ? morphProgress : targetMorph.ratio);
			}
			
			targetMorph.release();
			targetMorph = null;
		}
	}

	public void setCallbackMorphFinish(MorphCallback callbackMorphFinish) {
		callback = callbackMorphFinish;
	}
	
	/**
	 * Returns 50 without a target; ratio 0.37 gives 37.
	 */
	public int getTargetPercent() {
		if(targetMorph == null)
			return 50;
		else
			return (int) (targetMorph.ratio * 100.0f);
	}
	
	/**
	 * No clamping: 150 gives ratio 1.5, and later alpha calculations clamp it.
	 */
	public void setTargetPercent(int percent) {
		if(targetMorph == null)
			return;
		
		targetMorph.ratio = percent / 100.0f;
		
		dirty = true;
	}
	
	/**
	 * Stores the target, aligns it to the base, builds fresh mirror-tiled shader paints over
	 * morphBitmap and the target bitmap, and starts the animation; sliders return to neutral.
	 */
	public void setTargetMorphInfo(MorphTarget targetMorphInfo) {
		synchronized (matrix) {
			targetMorph = targetMorphInfo;
			
			// The target is kept even without a base, but no alignment or animation happens.
			if(morphBase == null) return;
				
			resetAdjustments();
			
			// 크기 보정.
			morphMatrix.reset();
			
			// 두 특징점 사이 거리의 비율.
			float desiredScale = (float) (morphHelper.b(33, 43)
					/ targetMorph.faceInfo.b(33, 43));
			morphMatrix.postScale(desiredScale, desiredScale);
			
			PointF desiredPosition = new PointF(morphHelper.i.x, morphHelper.i.y);
			PointF approximatedPosition = new PointF(targetMorph.faceInfo.i.x, targetMorph.faceInfo.i.y);
			
			double rotationAngle = morphBase.faceInfo.d - targetMorph.faceInfo.d;

			morphMatrix.postRotate((float) rotationAngle, approximatedPosition.x, approximatedPosition.y);
			
			float[] appPoint = new float[] {
					approximatedPosition.x, approximatedPosition.y
			};
			// Mapping the target point through the finished scale and rotation and translating by
			// the difference puts it exactly on the helper's point, whatever pivot the rotation
			// used.
			morphMatrix.mapPoints(appPoint);
			morphMatrix.postTranslate(desiredPosition.x - appPoint[0], desiredPosition.y - appPoint[1]); // translate(location)
				
			
			morphPaint = null;
			morphPaint = new Paint();
			
			Shader morphShader = new BitmapShader(morphBitmap, TileMode.MIRROR, TileMode.MIRROR);
			morphPaint.setShader(morphShader);
			
			targetPaint = null;
			targetPaint = new Paint();
			Shader targetShader = new BitmapShader(targetMorph.bitmap, TileMode.MIRROR, TileMode.MIRROR);
			targetPaint.setShader(targetShader);

			setDrawStatus(MODE_MORPH);
		}
	}
	
	/**
	 * Frees all earlier bitmaps, copies the base into morphBitmap, allocates a same-size
	 * resultBitmap, creates the helper and the erase stroke paint, and fits the view; it must
	 * precede the other operations.
	 */
	public void setMorphBase(MorphTarget base) {
		synchronized (matrix) {
			morphBase = base;
			
			releaseBitmaps();
	
			// 항상 처리될 작업.
			morphBitmap = Bitmap.createBitmap(morphBase.bitmap.getWidth(), morphBase.bitmap.getHeight(), Bitmap.Config.RGB_565);
			morphCanvas = null;
			morphCanvas = new Canvas(morphBitmap);
			morphCanvas.drawBitmap(morphBase.bitmap, 0, 0, null);
			morphBase.prepare();
	
			resultBitmap = Bitmap.createBitmap(morphBitmap.getWidth(),  morphBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			resultCanvas = null;
			resultCanvas = new Canvas(resultBitmap);
			
			morphHelper = null;
			morphHelper = new c.b.a.a.c_2(base.faceInfo);
			
			strokePaint = null;
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setColor(Color.TRANSPARENT);
			strokePaint.setStyle(Style.STROKE);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeWidth(12f);
			blurFilter = new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL);
			
			strokePaint.setMaskFilter(blurFilter);
			// With DST_OUT, a stroke lowers the destination's alpha by the paint's alpha (set
			// later from circleEraseRatio), and the blur softens its edges.
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			
			updateTransform();
		}
	}
	
	/**
	 * Marks dirty so the next idle or still frame redraws the preview with or without the target
	 * texture.
	 */
	public void setOnlyShape(boolean shape) {
		onlyShape = shape;
		dirty = true;
	}
	
	/**
	 * Removes the newest pending stroke and reports whether any remain, so it returns false both
	 * when there was nothing to undo and when the last one was removed.
	 */
	public boolean undoStroke() {
		synchronized (matrix) {
			if(paths.size() == 0) return false;
			
			paths.remove(paths.size() - 1);
			if(paths.size() == 0) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Entering erase mode rebuilds the layers, draws the base mesh into resultBitmap and the raw
	 * target mesh into eraseBitmap, and moves blend alpha and filter onto resultPaint; it needs a
	 * base and a target. On lack of memory it frees the layers, returns to MODE_STILL and reports
	 * false.
	 */
	public boolean setErasing(boolean erasing) {
		synchronized (matrix) {
			if(erasing) {
				setDrawStatus(MODE_ERASE_LINE);
				
				try {
					matrix.invert(inverseTransform);
					
					paths.clear();
					eraseCanvas = null;
					if(eraseBitmap != null) {
						if(!eraseBitmap.isRecycled()) eraseBitmap.recycle();
						eraseBitmap = null;
					}
					
					eraseBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					eraseCanvas = new Canvas(eraseBitmap);
	
					filteredBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					filteredCanvas = new Canvas(filteredBitmap);
					
					int alpha = (int) (targetMorph.ratio * 255);
					if(alpha > 255) alpha = 255;
					// The layer is drawn opaque and without filter, so blending happens once, when
					// resultPaint composites it.
					targetPaint.setAlpha(255);
					resultPaint = null;
					resultPaint = new Paint();
					resultPaint.setAlpha(alpha);
					resultPaint.setColorFilter(getCurrentColorFilter());
					
					resultCanvas.drawColor(0, Mode.CLEAR);
					
					float[] morphVertices = morphBase.computeMorphVertices(targetMorph, morphHelper, morphMatrix, targetMorph.ratio);
					
					float[] targetVertices = targetMorph.computeVertices(morphHelper, morphMatrix, 1.0f - targetMorph.ratio);

					resultCanvas.drawVertices(VertexMode.TRIANGLES,
							morphVertices.length,
							morphVertices, 0,
							morphBase.texCoords, 0,
							null, 0,
							null, 0, 0,
							morphPaint);
		
					targetPaint.setColorFilter(null);
					eraseCanvas.drawVertices(VertexMode.TRIANGLES,
							targetVertices.length,
							targetVertices, 0,
							targetMorph.texCoords, 0,
							null, 0,
							null, 0, 0,
							targetPaint);
					
					filteredCanvas.drawBitmap(eraseBitmap, 0, 0, null);
					
					strokePaint.setAlpha((int) (circleEraseRatio * 255f));
					targetPaint.setColorFilter(getCurrentColorFilter());
					
					circlePaint = null;
					circlePaint = new Paint();
					circlePaint.setColor(Color.GREEN);
					circlePaint.setStyle(Style.STROKE);
					circlePaint.setPathEffect(new DashPathEffect(new float[] {2, 2, 2, 2}, 1));
					circlePaint.setStrokeWidth(2);

					dirty = true;
				} catch(OutOfMemoryError e) {
					e.printStackTrace();
					
					eraseCanvas = null;
					filteredCanvas = null;
					
					if(eraseBitmap != null) {
						if(!eraseBitmap.isRecycled()) eraseBitmap.recycle();
						eraseBitmap = null;
					}
					
					if(filteredBitmap != null) {
						if(!filteredBitmap.isRecycled()) filteredBitmap.recycle();
						filteredBitmap = null;
					}
					
					setDrawStatus(MODE_STILL);
					circlePaint = null;
					return false;
				}
			} else {
				commitStrokes();
				
				if((targetMorph.bitmap != null) && (!targetMorph.bitmap.isRecycled())) {
					Canvas workingCanvas = new Canvas(targetMorph.bitmap);
					workingCanvas.drawColor(0, Mode.CLEAR);
					float[] vertices = targetMorph.computeVertices(morphHelper, morphMatrix, 1f - targetMorph.ratio);
					workingCanvas.drawBitmap(filteredBitmap, 0f, 0f, null);
					targetMorph.setVertices(vertices);
				}

				setDrawStatus(MODE_STILL);
				
				eraseCanvas = null;
				if(eraseBitmap != null) {
					if(!eraseBitmap.isRecycled()) {
						eraseBitmap.recycle();
					}
					eraseBitmap = null;
				}
				filteredCanvas = null;
				if(filteredBitmap != null) {
					if(!filteredBitmap.isRecycled()) {
						filteredBitmap.recycle();
					}
					filteredBitmap = null;
				}
			}
			
			return true;
		}
	}
	
	/**
	 * Entering adjust mode redraws the raw target into a fresh eraseBitmap, then gives targetPaint
	 * the blend alpha and filter. Leaving keeps the filter on targetPaint, so the preview pass
	 * that follows, while dirty is still set, draws the target adjusted.
	 */
	public boolean setAdjusting(boolean adjusting) {
		synchronized (matrix) {
			if(adjusting) {
				try {
					matrix.invert(inverseTransform);
					
					// 반드시 생성되어야 함.
					if(eraseBitmap != null) {
						if(!eraseBitmap.isRecycled()) eraseBitmap.recycle();
						eraseBitmap = null;
					}
					
					eraseBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					eraseCanvas = new Canvas(eraseBitmap);
	
					int alpha = (int) (targetMorph.ratio * 255);
					if(alpha > 255) alpha = 255;
					
					targetPaint.setAlpha(255);
					
					resultPaint = null;
					resultPaint = new Paint();
					resultPaint.setAlpha(alpha);
					resultPaint.setColorFilter(getCurrentColorFilter());
					
					float[] targetVertices = targetMorph.computeVertices(morphHelper, morphMatrix, 1.0f - targetMorph.ratio);

					targetPaint.setColorFilter(null);
					eraseCanvas.drawVertices(VertexMode.TRIANGLES,
							targetVertices.length,
							targetVertices, 0,
							targetMorph.texCoords, 0,
							null, 0,
							null, 0, 0,
							targetPaint);
					targetPaint.setAlpha(alpha);
					targetPaint.setColorFilter(getCurrentColorFilter());
					
					dirty = true;
					setDrawStatus(MODE_ADJUST);
				} catch(OutOfMemoryError e) {
					eraseCanvas = null;
					
					if(eraseBitmap != null) {
						if(!eraseBitmap.isRecycled()) eraseBitmap.recycle();
						eraseBitmap = null;
					}
					
					setDrawStatus(MODE_STILL);
					return false;
				}
			} else {
				targetPaint.setColorFilter(getCurrentColorFilter());
				
				setDrawStatus(MODE_STILL);
				resultPaint = null;
				
				eraseCanvas = null;
				if(eraseBitmap != null) {
					if(!eraseBitmap.isRecycled()) {
						eraseBitmap.recycle();
					}
					eraseBitmap = null;
				}
			}
			
			return true;
		}
	}

	/**
	 * Each reference is nulled, so the null and isRecycled checks on the draw paths skip them;
	 * setMorphBase calls this before reallocating.
	 */
	public void releaseBitmaps() {
		if(morphBitmap != null) {
			if(!morphBitmap.isRecycled()) morphBitmap.recycle();
			morphBitmap = null;
		}
		
		if(resultBitmap != null) {
			if(!resultBitmap.isRecycled()) resultBitmap.recycle();
			resultBitmap = null;
		}
		
		if(eraseBitmap != null) {
			if(!eraseBitmap.isRecycled()) eraseBitmap.recycle();
			eraseBitmap = null;
		}
		
		if(filteredBitmap != null) {
			if(!filteredBitmap.isRecycled()) filteredBitmap.recycle();
			filteredBitmap = null;
		}
	}
	
	/**
	 * Only MODE_MORPH has a side effect, restarting the clock and progress; every other value,
	 * including unknown ones, is just stored.
	 */
	public void setDrawStatus(int status) {
		switch(status) {
		case MODE_IDLE:
			break;
		case MODE_MORPH:
			startTime = System.currentTimeMillis();
			morphProgress = 0.0f;
			break;
		case MODE_STILL:
			break;
		case MODE_DRAW:
			break;
		case MODE_ERASE_LINE:
		case MODE_ERASE_CIRCLE:
			break;
		case MODE_ADJUST:
			break;
		default:
			break;
		}
		drawStatus = status;
	}
	
	/**
	 * Refits only on a real change to a non-zero size.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if((oldw != w) || (oldh != h))
			if(w != 0 && h != 0)
				updateTransform();
	}
	
	/**
	 * Centres and fits resultBitmap: for a 1080x1920 view and a 540x960 bitmap, it translates by
	 * (270, 480), then scales by min(2, 2) = 2 about (540, 960), keeping the image centred.
	 */
	private void updateTransform() {
		if((viewWidth == 0) || (viewHeight == 0) || (resultBitmap == null))
			return;
		
		matrix.reset();
		
		float dx = viewWidth / 2 - resultBitmap.getWidth() / 2;
		float dy = viewHeight / 2 - resultBitmap.getHeight() / 2;
		
		matrix.postTranslate(dx, dy);
		
		float scale = Math.min((float) viewWidth / (float) resultBitmap.getWidth(), 
				(float) viewHeight / (float) resultBitmap.getHeight());
		
		matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
		
		matrix.invert(inverseTransform);
		
		savedMatrix.set(matrix);
	}
	
	/**
	 * Reports the factor of the current erase mode as a percentage, and 50 in other modes.
	 */
	public int getEraseSizeProgress() {
		if(drawStatus == MODE_ERASE_LINE)
			return (int) (eraseWidthRatio * 100f);
		else if(drawStatus == MODE_ERASE_CIRCLE)
			return (int) (circleEraseRatio * 100f);
		return 50;
	}
	
	/**
	 * Progress 40 gives 0.4 in the current erase mode; other modes only set dirty.
	 */
	public void setEraseSizeProgress(int progress) {
		if(drawStatus == MODE_ERASE_LINE)
			eraseWidthRatio = (float)progress/100f;
		else if(drawStatus == MODE_ERASE_CIRCLE)
			circleEraseRatio = (float)progress / 100f;
		dirty = true;
	}
	
	public int getHue() {
		return hue;
	}
	
	/**
	 * Same value passed to the filter: hue 50 shows "0", and hue 0 shows "-180".
	 */
	public String getHueString() {
		return String.valueOf((int) (3.6f * hue - 180));
	}
	
	/**
	 * Setters only store the value and set dirty; drawAdjusted reads it on its next dirty frame.
	 */
	public void setHue(int hue) {
		this.hue = hue;
		
		dirty = true;
	}
	
	public int getSaturation() {
		return saturation;
	}
	
	/**
	 * Shows saturation-50 while the filter receives 2*saturation-100, so 75 displays 25 but
	 * filters with 50.
	 */
	public String getSaturationString() {
		return String.valueOf(saturation - 50);
	}
	
	public void setSaturation(int saturation) {
		this.saturation = saturation;
		
		dirty = true;
	}

	public int getContrast() {
		return contrast;
	}
	
	/**
	 * Contrast is displayed and passed to the filter unchanged.
	 */
	public String getContrastString() {
		return String.valueOf(contrast);
	}
	
	public void setContrast(int contrast) {
		this.contrast = contrast;
		
		dirty = true;
	}
	
	public int getBrightness() {
		return brightness;
	}
	
	/**
	 * As with saturation, the shown value is half the filter argument: 75 shows 25 and filters
	 * with 50.
	 */
	public String getBrightnessString() {
		return String.valueOf(brightness - 50);
	}
	
	public void setBrightness(int brightness) {
		this.brightness = brightness;

		dirty = true;
	}

}
