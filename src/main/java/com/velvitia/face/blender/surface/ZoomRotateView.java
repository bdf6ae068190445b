/*
 * Touch-driven View that keeps a transform matrix for its content. One finger pans after a 10 px
 * slop, two fingers pinch-zoom about their initial midpoint, and with rotationEnabled set the
 * pinch also rotates. Drags and pinches rebuild the matrix from savedMatrix, taken at gesture
 * start, and every touch event invalidates the view. onDraw only calls super, leaving drawing with
 * matrix to subclasses.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomRotateView extends View {
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final int MODE_PRESSED = 10;

	String tag;
	int mode = MODE_NONE;
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance = 1f;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Off by default; when on, a pinch also turns the matrix by the change in pointerAngle.
	 */
	protected boolean rotationEnabled = false;
	protected float startAngle = 0f;
	
	protected int viewWidth = 0;
	protected int viewHeight = 0;	

	public ZoomRotateView(Context context) {
		super(context);
	}
	public ZoomRotateView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	}
	public ZoomRotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	protected float distance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt( Math.pow( x1-x2, 2) + Math.pow( y1-y2, 2));
	}
	protected float distanceFromDown( MotionEvent event) {
		float x = downPoint.x - event.getX();
		float y = downPoint.y - event.getY();
		return (float) Math.sqrt( x * x + y * y);
	}
	protected float pointerAngle( MotionEvent event, float spacing) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		float angle = (float)Math.acos( x / spacing);
		return (float) (( -y > 0) ? Math.toDegrees( angle) : Math.toDegrees( ( Math.PI * 2.0) - angle));
	}
	protected void midpoint( PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set( x / 2f, y / 2f);
	}
    protected void redraw() {
    	invalidate();
    }
	protected float pointerSpacing( MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Records the size only when it actually changes to a non-zero value, so a zero-size
        // layout pass keeps the last real size.
        if (((oldw != w) || (oldh != h)) && (w != 0) && (h != 0)) {
            viewWidth = w;
            viewHeight = h;		            
        }
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mode = MODE_PRESSED;
            downPoint.set(event.getX(), event.getY());
            savedMatrix.set( matrix);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            mode = MODE_NONE;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A further finger during a pinch keeps the original spacing, so the zoom ratio does
            // not jump.
            if (mode != MODE_ZOOM) {
                startDistance = pointerSpacing( event);
            }
            if (startDistance > 10f && mode != MODE_ZOOM) {
                savedMatrix.set( matrix);
                midpoint( midPoint, event);
                mode = MODE_ZOOM;
                // Reference angle for rotation, taken at pinch start.
                startAngle = pointerAngle( event, pointerSpacing( event));
            }
            break;
        case MotionEvent.ACTION_MOVE:
            synchronized( matrix) {
                if (mode == MODE_PRESSED) {
                    float x = event.getX();
                    float y = event.getY();
                    if (distance(x, y, downPoint.x, downPoint.y) > 10) {
                        mode = MODE_DRAG;
                        downPoint.set(event.getX(), event.getY());
                        savedMatrix.set(matrix);
                    }
                } else if (mode == MODE_DRAG) {
                    matrix.set( savedMatrix);
                    matrix.postTranslate(event.getX() - downPoint.x,
                            event.getY() - downPoint.y);
                } else if (mode == MODE_ZOOM) {
                    float distance = pointerSpacing( event);
                    if ( distance > 1f) {
                        // E.g. fingers 200 px apart moving to 100 px give scale 0.5 about the
                        // initial midpoint.
                        float scale = distance / startDistance;
                        matrix.set( savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        if ( rotationEnabled) {
                        	// Turning the fingers clockwise lowers pointerAngle, so the difference
                        	// is positive and postRotate turns the content clockwise with them;
                        	// e.g. 90 to 80 degrees rotates by 10. Crossing the 0/360 seam adds
                        	// about 360, which is the same orientation.
                        	float angle = startAngle - pointerAngle( event, distance);
                        	matrix.postRotate( angle, midPoint.x, midPoint.y);
                        }
                    }
                }
            }
            break;
        }
        // Redraws after every event, even ones that changed nothing.
        invalidate();
        return true;
    }		
}
