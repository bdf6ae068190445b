/*
 * Base for image-editing tools driven by a host view. It owns the shared view matrix and turns
 * one- and two-finger gestures into pans and pinch zooms of it. It also runs a timed transition
 * and a 250 ms matrix animation, and holds the face-morph inputs that setMorphInfo supplies.
 * Subclasses implement drawing, path rendering, sizing and bitmap release, while the host calls
 * tick and stepAnimation to advance the timer and the animation. Drags and zooms rebuild the
 * matrix from savedMatrix plus the current offset or scale, so savedMatrix must be captured at
 * each gesture start.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.util.ColorFilterUtil;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;
import com.velvitia.face.blender.util.TransformAnimation;

public abstract class BaseTransformTool {
	/**
	 * Wall-clock timer: start records the time and duration, checkExpired reports expiry once and
	 * stops, and getProgress gives the elapsed fraction.
	 */
	static public class TransitionTimer {
		public long startTime = 0L;
		public long duration = 400;
		public boolean running = false;
		
		public boolean checkExpired() {
			if ( running) {
				long now = System.currentTimeMillis();
				long elapsed = now - startTime;
				// Returns true only on the first check past the duration, because stop clears
				// running; later calls return false until start is called again.
				if ( elapsed > duration) {
					stop();
					return true;
				}
			}
			return false;
		}
		/**
		 * Fraction of the duration elapsed, clamped to 0..1; e.g. 100 ms into a 400 ms run gives
		 * 0.25. A stopped timer reports 1.0, meaning finished.
		 */
		public double getProgress() {
			if (!running) return 1.0;
			long now = System.currentTimeMillis();
			long elapsed = now - startTime;
			double temp = ((double) elapsed)/ ((double) duration);
			if ( temp > 1.0) temp = 1.0;
			if ( temp < 0.0) temp = 0.0;
			return temp;
		}
		public void start( long duration) {
			startTime = System.currentTimeMillis();
			running = true;
			this.duration = duration;
		}
		public void stop() {
			running = false;
			startTime = 0;
		}
	}
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_POINTER = 2;
	static final int MODE_ROTATE = 3;
	static final int MODE_ZOOM = 4;
	/**
	 * Finger is down but has not yet moved more than 10 px; handleTouch uses this to tell a tap
	 * from a drag.
	 */
	static final int MODE_PRESSED = 10;

	/**
	 * Compared against MODE_POINTER (2) in getDisplayBitmap; the default 1 shows the source
	 * bitmap.
	 */
	protected int displayMode = 1;
	
	View view = null;
	int touchMode = MODE_NONE;
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance = 1f;
	/**
	 * Shared with the caller by reference; gestures and animations mutate it in place.
	 */
	Matrix matrix = null;
	/**
	 * Matrix snapshot at gesture or animation start; drag, zoom and stepAnimation compute from it
	 * rather than accumulating per event.
	 */
	Matrix savedMatrix = new Matrix();

	protected TransitionTimer timer = new TransitionTimer();
	
	
	static protected void recycleBitmap( Bitmap bitmap) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	TransformAnimation matrixAnimator = new TransformAnimation();
	
	int size = 0;
	int extra = 0;

	
	Bitmap sourceBitmap = null;
	
	Bitmap overlayBitmap = null;
	
	FaceMesh morphFrom = null;
	FaceMesh morphTo = null;
	Matrix morphMatrix = null;
	Paint fromPaint = null;
	Paint toPaint = null;
	FaceInfo faceInfo = null;
	FaceParams morphParams = null;
	boolean morphActive = false;

	EditCallback callback = null;

	public abstract void renderPaths();
	public abstract void commit();
	public BaseTransformTool( View view, Matrix matrix, Bitmap bitmap, final EditCallback callback) {
		this.matrix = matrix;
		this.view = view;
		this.sourceBitmap = bitmap;
		this.callback = callback;
	}
	public void setMorphActive( boolean active) {morphActive = active;}
	protected float pointerSpacing( MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	public void startTransition( long duration) {
		timer.start( duration);
	}

	/**
	 * Snapshots the current matrix as the start pose and stamps the start time; stepAnimation then
	 * interpolates from this snapshot towards target.
	 */
	public void startAnimation( Matrix target) {
		savedMatrix.set( matrix);
		matrixAnimator.startTime = System.currentTimeMillis();
		matrixAnimator.matrix.set( target);
	}
	// Moves the matrix towards the animation target over 250 ms (translation and scale only)
	public void stepAnimation() {
		long now = System.currentTimeMillis();
		long elapsed = now - matrixAnimator.startTime;
		// Past 250 ms the matrix snaps exactly to the target, so a late call never overshoots, and
		// the animator is reset.
		if ( elapsed > 250) {
			matrix.set( matrixAnimator.matrix);
			matrixAnimator.reset();
		}
		else {
			float[] fromValue = new float[9];
			float[] toValue = new float[9];
			savedMatrix.getValues( fromValue);
			matrixAnimator.matrix.getValues( toValue);
			// Linear blend from the saved pose by elapsed/250: at 125 ms a translation from 0 to
			// 100 gives 50. Skew and perspective entries keep their saved values.
			fromValue[Matrix.MTRANS_X] += (toValue[Matrix.MTRANS_X]-fromValue[Matrix.MTRANS_X])*(float)elapsed / 250f;
			fromValue[Matrix.MTRANS_Y] += (toValue[Matrix.MTRANS_Y]-fromValue[Matrix.MTRANS_Y])*(float)elapsed / 250f;
			fromValue[Matrix.MSCALE_X] += (toValue[Matrix.MSCALE_X]-fromValue[Matrix.MSCALE_X])*(float)elapsed / 250f;
			fromValue[Matrix.MSCALE_Y] += (toValue[Matrix.MSCALE_Y]-fromValue[Matrix.MSCALE_Y])*(float)elapsed / 250f;
			matrix.setValues( fromValue);
		}
	}
	/**
	 * Fires onTimerFinished once per started transition, when checkExpired first sees it expired.
	 */
	public void tick() { 
		if ( timer.checkExpired()) {
			onTimerFinished();
		}
	}
	protected void onTimerFinished() {
		
	}
	protected Bitmap createBlankBitmap() {
		// Same size as the source but ARGB_8888, so it has an alpha channel for transparent
		// layers; null when there is no source bitmap.
		if ( sourceBitmap == null) return null;
		return Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}
	protected Paint createPaint() {
		// Layer opacity follows morphTo.savedScale clamped to 0..255, e.g. 0.5 gives 127; morphTo
		// must already be set by setMorphInfo.
		int alpha = (int)( morphTo.savedScale * 255f);
		if ( alpha > 255) alpha = 255;
		if ( alpha < 0) alpha = 0;
		Paint paint = new Paint();
		paint.setAlpha( alpha);
		paint.setFilterBitmap( true);
		paint.setColorFilter( createColorFilter());
		return paint;
	}
	protected float distance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt( Math.pow( x1-x2, 2) + Math.pow( y1-y2, 2));
	}
	public void onFocusChanged( boolean focused) {}
	public void onAttachedChanged( boolean focused) {}
	protected float distanceFromDown( MotionEvent event) {
		float x = downPoint.x - event.getX();
		float y = downPoint.y - event.getY();
		return (float) Math.sqrt( x * x + y * y);
	}
	protected float pointerAngle( MotionEvent event, float spacing) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// acos of the horizontal component gives 0..180 degrees and the sign of y picks the half,
		// so the result covers 0..360. E.g. pointer 0 exactly 100 px above pointer 1 gives 90,
		// exactly below gives 270. spacing must be non-zero.
		float angle = (float)Math.acos( x / spacing);
		return (float) (( -y > 0) ? Math.toDegrees( angle) : Math.toDegrees( ( Math.PI * 2.0) - angle));
	}
	protected void midpoint( PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set( x / 2.0f, y / 2.0f);
	}
	public abstract void draw( Canvas canvas);	
	public double getTransitionProgress( ) {return timer.getProgress();}
	public Bitmap getDisplayBitmap() {
		if ( overlayBitmap != null) {
			// The overlay is shown only while displayMode equals MODE_POINTER; any other mode
			// falls back to the source.
			if ( displayMode != MODE_POINTER) return sourceBitmap;
			return overlayBitmap;
		}
		return sourceBitmap;
	}
	protected ColorFilter createColorFilter() {
		if ( morphParams == null) return null;

		// Maps the parameters onto signed filter arguments: size and amount via x*2-100, so 50
		// becomes 0; level via x*3.6-180, so 50 becomes 0 and 100 becomes 180.
		return ColorFilterUtil.createFilter( 
				morphParams.size*2-100,
				morphParams.offset,
				morphParams.amount*2-100,
				(int)(morphParams.level*3.6f-180));
	}
	public int getSize() {return size;}
	public boolean isTimerRunning() {	return timer.running;}
	public boolean isAnimating() {
		if ( matrixAnimator == null) return false;
		// Counts as animating while the animator's start time is non-zero, which startAnimation
		// sets.
		return (matrixAnimator.startTime != 0);
	}
	public boolean handleTouch( MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
        case MotionEvent.ACTION_DOWN:
        	// Snapshot the matrix and touch point; nothing moves until the finger travels more
        	// than 10 px.
        	touchMode = MODE_PRESSED;
        	downPoint.set(event.getX(), event.getY());
            savedMatrix.set( matrix);
            break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = MODE_NONE;
            break;
		case MotionEvent.ACTION_MOVE:
		    // All matrix edits for a move happen while holding the matrix's monitor, so code
		    // synchronizing on the same object sees whole updates.
		    synchronized( matrix) {
                if (touchMode == MODE_PRESSED) {
                    float x = event.getX();
                    float y = event.getY();
                    if (distance(x, y, downPoint.x, downPoint.y) > 10) {
                    	// The down point is re-based at the moment the drag starts, so the 10 px
                    	// slop does not show as a jump.
                    	touchMode = MODE_DRAG;
                        downPoint.set(event.getX(), event.getY());
                        savedMatrix.set(matrix);
                    }
                } else if (touchMode == MODE_DRAG) {
                    matrix.set( savedMatrix);
                    matrix.postTranslate(event.getX() - downPoint.x,
                            event.getY() - downPoint.y);
                } else if (touchMode == MODE_ZOOM) {
                    float distance = pointerSpacing( event);
                    if ( distance > 1f) {
                        // Scale is relative to the spacing at pinch start, pivoting on the initial
                        // midpoint: fingers 200 px apart spreading to 300 px give 1.5. Spacing of
                        // 1 px or less is ignored.
                        float scale = distance / startDistance;
                        matrix.set( savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
            }
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch starts only when the fingers are more than 10 px apart; closer pairs leave
			// the current mode unchanged.
			startDistance = pointerSpacing( event);
			if ( startDistance > 10f && touchMode != MODE_ZOOM) {
				savedMatrix.set( matrix);
				midpoint( midPoint, event);
				touchMode = MODE_ZOOM;
			}
			break;
		}
		// Every event is consumed, including ones this switch ignores.
		return true;
	}
	public abstract void setSize( int size);
	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}
	public void setOverlayBitmap( Bitmap bitmap) {overlayBitmap = bitmap;}
	public abstract void reset();
	public abstract void releaseBitmaps();
	/**
	 * Stores the morph meshes, morph matrix, paints and face data by reference; subclasses
	 * override this to build their layers from them.
	 */
	public void setMorphInfo( FaceMesh from, FaceMesh to, Matrix matrix, Paint fromPaint, Paint toPaint,
			FaceInfo info, boolean active, FaceParams params) {		
		morphFrom = from;
		morphTo = to;
		morphMatrix = matrix;
		this.fromPaint = fromPaint;
		this.toPaint = toPaint;
		faceInfo = info;
		morphActive = active;
		morphParams = params;
		LogUtil.log( "setMorphInfo : " + morphFrom + ", " + morphTo + ", " + 
				this.fromPaint + ", " + this.toPaint + ", ");
	}
}
