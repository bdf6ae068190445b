/*
 * Erasing brush over a warped face layer. setMorphInfo draws the from-mesh into the source bitmap
 * and the to-mesh into committedBitmap, and the user's strokes then cut soft holes into that
 * layer. Touch points are mapped to image space through the inverse view matrix and drawn through
 * the inverse morphMatrix, so they land in layer space. renderPaths combines committedBitmap with
 * pending paths into resultBitmap, which draw overlays through morphMatrix, and commit bakes
 * everything into morphTo.bitmap. setMorphInfo must run before drawing or touch, since it creates
 * the bitmaps and paints the rest relies on.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;

import java.util.ArrayList;
import java.util.List;

public class PathBrushTool extends BaseTransformTool {
	/**
	 * Brush and mode constants share values: MODE_DRAW equals BRUSH_SOLID (1), and MODE_RADIUS,
	 * BRUSH_OUTLINE and BRUSH_SHADE all equal 2, so radius mode passes the outline checks in draw,
	 * getSize and setSize.
	 */
	static public final int BRUSH_SOLID = 1;
	static public final int BRUSH_OUTLINE = 2;
	static public final int BRUSH_SHADE = 2;
	static public final int BRUSH_BLUR = 3;
	
	static public final int MODE_DRAW = 1;
	static public final int MODE_RADIUS = 2;
	
	private MaskFilter blurMask = null;
	
	Bitmap committedBitmap = null;
	Bitmap resultBitmap = null;
	
	Bitmap scratchBitmap = null;
	
	Paint layerPaint = null;
	Paint strokePaint = null;
	Paint pathPaint = null;
	
	/**
	 * Strokes not yet baked into committedBitmap, in image coordinates; flushPaths leaves at most
	 * the two newest after each finished stroke, so only those can be undone.
	 */
	List<Path> completedPaths = new ArrayList<>();
	Path currentPath = new Path();
	
	boolean drawing = false;
	/**
	 * Fraction 0..1 of one eighth of the view width; see getBrushRadius.
	 */
	float brushRadius = 0.5f;
	/**
	 * Eraser strength 0..1, applied as the path paint's alpha; 0.8 gives 204.
	 */
	float shadeAlpha = 0.8f;
	
	int previousMode = MODE_DRAW;
	
	/**
	 * Starts in radius mode so the first touch triggers callback.onShare and switches to drawing.
	 */
	int mode = MODE_RADIUS;
	
	PointF touchPoint = new PointF();
	
	/**
	 * When set, touches pan and zoom through the base class and no brush overlay is drawn.
	 */
	boolean passThrough = false;
	
	public PathBrushTool( View view, Matrix matrix, Bitmap bitmap, final EditCallback callback) {
		super( view, matrix, bitmap, callback);
		mode = MODE_RADIUS;
	}
	
	private void drawBrushShape( Canvas canvas) {
		// Inverting the canvas's current matrix maps the view centre back into canvas coordinates,
		// so the preview circle stays centred on screen whatever the pan and zoom.
		Matrix matrix = canvas.getMatrix();
		Matrix inverse = new Matrix();
		matrix.invert( inverse);
		
		float xy[] = new float[2];
		xy[0] = (float)view.getWidth() / 2f;
		xy[1] = (float)view.getHeight() / 2f;
		inverse.mapPoints( xy);
		
		switch ( mode) {
		case MODE_RADIUS:
			// The eraser stroke width follows the preview diameter, so strokes match the circle
			// shown.
			pathPaint.setStrokeWidth( getBrushRadius() * 2f);
			break;
		// BRUSH_BLUR (3) previews strength as a blurred white disc at shadeAlpha opacity and sets
		// the eraser alpha to match.
		case BRUSH_BLUR:
			Paint cursorPaint = new Paint();
			cursorPaint.setColor( Color.WHITE);
			cursorPaint.setStyle( Paint.Style.FILL);
			cursorPaint.setAlpha( (int)(shadeAlpha*255f));
			cursorPaint.setMaskFilter( blurMask);
			
			pathPaint.setAlpha( (int)(shadeAlpha*255f));
			
			canvas.drawCircle( xy[0], xy[1], getBrushRadius(), cursorPaint);
			break;
		}
		// The dashed green outline is drawn in every mode this method handles.
		canvas.drawCircle( xy[0], xy[1], getBrushRadius(), strokePaint);	
	}
	
	private void drawTouchCursor( Canvas canvas) {
		// Maps the last screen touch point into canvas coordinates so the outline follows the
		// finger while drawing.
		Matrix matrix = canvas.getMatrix(); 
		Matrix inverse = new Matrix();
		matrix.invert( inverse);
		
		float xy[] = new float[2];
		xy[0] = touchPoint.x;
		xy[1] = touchPoint.y;
		inverse.mapPoints( xy);
		canvas.drawCircle( xy[0], xy[1], getBrushRadius(), strokePaint);
	}
	
	private boolean handleDrawTouch( MotionEvent event) {
		// The first touch outside draw mode notifies the callback and switches to drawing; the
		// same touch then goes on to start a stroke.
		if ( mode != MODE_DRAW) {
			if ( callback != null) callback.onShare();
			setMode( MODE_DRAW);
		}
		PointF point;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			currentPath.reset();
			point = screenToImage( event.getX(), event.getY());
			currentPath.moveTo( point.x, point.y);
			drawing = true;
			touchPoint.set( event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Only non-empty strokes are stored, baked down to the two newest, and reported
			// through onReset.
			if ( !currentPath.isEmpty()) {
				// Copied because currentPath is reset and reused for the next stroke.
				Path path = new Path( currentPath);
				completedPaths.add( path);
				flushPaths();
				if ( callback != null) callback.onReset();
			}
			touchPoint.set( event.getX(), event.getY());
			currentPath.reset();
			drawing = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger cancels the stroke in progress instead of adding to it.
			currentPath.reset();
			drawing = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			currentPath.reset();
			drawing = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if ( drawing) {
				point = screenToImage( event.getX(), event.getY());
				currentPath.lineTo( point.x, point.y);
				touchPoint.set( event.getX(), event.getY());
			}
			break;
		}
		// resultBitmap is rebuilt after every event so the live stroke shows on the next draw.
		renderPaths();
		return true;
	}
	
  	private PointF screenToImage( float screenX, float screenY) {
		float xy[] = new float[2];
		xy[0] = screenX;
		xy[1] = screenY;
		Matrix inverse = new Matrix();
		// Uses the view matrix only, giving source-bitmap coordinates; the morph transform is
		// applied later when paths are drawn.
		matrix.invert( inverse);
		inverse.mapPoints( xy);
		return new PointF( xy[0], xy[1]);		
	}
  	private float getBrushRadius() {
  		// E.g. an 800 px wide view with brushRadius 0.5 gives 800/8*0.5 = 50.
  		return (float)view.getWidth() / 8.0f * brushRadius;
  	}
  	
  	// Bakes all but the last two paths into the committed bitmap, keeping them available for undo
  	private void flushPaths() {
  		// With five stored paths, the three oldest are drawn into committedBitmap and removed from
  		// the front, leaving two; with two or fewer nothing happens.
  		int count = completedPaths.size() - 2;
		if ( count <= 0) return;
  		Canvas canvas = new Canvas( committedBitmap);

		canvas.save();
		Matrix inverted = new Matrix();
		// Paths are in image space while the layer is in morph space, so the canvas applies the
		// inverse of morphMatrix.
		morphMatrix.invert( inverted);
		canvas.concat( inverted);
  		for( int i=0; i<count; i++) {
  			canvas.drawPath( completedPaths.remove( 0), pathPaint);
  		}
  		canvas.restore();
  	}
  	
  	@Override
  	public void renderPaths() {
  		if ( committedBitmap == null || committedBitmap.isRecycled()) return;
  		if ( resultBitmap == null || resultBitmap.isRecycled()) return;
  		Canvas canvas = new Canvas( resultBitmap);
  		// Cleared first because each call rebuilds the whole result from committedBitmap plus
  		// every pending path, the live one included.
  		canvas.drawColor( 0, Mode.CLEAR);
  		canvas.drawBitmap( committedBitmap, 0, 0, null);		
  		canvas.save();
		Matrix inverted = new Matrix();
		morphMatrix.invert( inverted);
		canvas.concat( inverted);
		for( int i=0; i<completedPaths.size(); i++) {
			canvas.drawPath( completedPaths.get( i), pathPaint);
		}  		
		if ( drawing) canvas.drawPath( currentPath, pathPaint);
  		canvas.restore();
  	}
  	
    public void commitPaths() {
  		if ( committedBitmap == null) return;
		Canvas canvas = new Canvas( committedBitmap);
		canvas.save();
		Matrix inverted = new Matrix();
		morphMatrix.invert( inverted);
		canvas.concat( inverted);
		for( int i=0; i<completedPaths.size(); i++) {
			canvas.drawPath( completedPaths.get( i), pathPaint);
		}  		
		// After this, undoLastPath has nothing to remove.
		completedPaths.clear();
		canvas.restore();
  	}
  	
  	public boolean undoLastPath() {
  		if ( completedPaths.size() == 0) return false;
  		completedPaths.remove( completedPaths.size()-1);
  		// Returns whether any paths remain, i.e. whether another undo is possible; nothing is
  		// re-rendered here, so renderPaths must run before the change is visible.
  		return completedPaths.size() != 0;
  	}
  	
  	public void setMode( int newMode) {
  		mode = newMode;
  	}

  	public void setPassThrough( boolean pass) {
  		passThrough = pass;
  	}
  	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.concat( matrix);
		canvas.drawBitmap( sourceBitmap, 0, 0, null);
		
		// The erased layer is drawn through the view matrix and then morphMatrix with layerPaint's
		// alpha and colour filter, and is hidden while a morph is active.
		if ( resultBitmap != null && ! resultBitmap.isRecycled() && ! morphActive) {
			int saved = canvas.save();
			canvas.concat( morphMatrix);
			canvas.drawBitmap( resultBitmap, 0, 0, layerPaint);
			canvas.restoreToCount( saved);
		}
		if ( !passThrough) {
			if ( mode == BRUSH_OUTLINE || mode == BRUSH_SHADE || mode == BRUSH_BLUR) drawBrushShape( canvas);
			if ( drawing) drawTouchCursor( canvas);
		}
		
		canvas.restore();
	}
	
	@Override
	public int getSize() {
		// Radius mode reports brushRadius as 0..100 because it shares value 2 with BRUSH_OUTLINE;
		// draw mode (1) falls to the default 50.
		switch ( mode) {
		case BRUSH_OUTLINE:
			return (int)(brushRadius * 100f);
		case BRUSH_BLUR:
			return (int)(shadeAlpha * 100f);
		default:
			return 50;
		}
	}
	@Override
	public void setSize( int size) {
		switch ( mode) {
		case BRUSH_OUTLINE:
			// E.g. size 30 gives 0.3; out-of-range sizes clamp to 0..1. Modes other than 2 and 3
			// ignore the call.
			brushRadius = size*0.01f;
			if ( brushRadius < 0) brushRadius = 0;
			if ( brushRadius > 1) brushRadius = 1;
			break;
		case BRUSH_BLUR:
			shadeAlpha = size*0.01f;
			if ( shadeAlpha < 0) shadeAlpha = 0;
			if ( shadeAlpha > 1) shadeAlpha = 1;
			break;
		}
	}
	@Override
	public void commit() {
		commitPaths();
		
		// morphTo.bitmap is replaced by the result drawn at full opacity; the vertex update uses
		// the weight 1 - savedScale, as setMorphInfo does.
		if ( morphTo.bitmap == null || morphTo.bitmap.isRecycled()) return;
		Canvas canvas = new Canvas( morphTo.bitmap);
		canvas.drawColor( 0, Mode.CLEAR);
		float[] vertices = morphTo.interpolateVertices( faceInfo, morphMatrix, 1f - morphTo.savedScale);
		canvas.drawBitmap( resultBitmap, 0, 0, null);
		morphTo.updateVertices( vertices);
	}

	@Override
	public void releaseBitmaps() {
		recycleBitmap( committedBitmap);
		recycleBitmap( resultBitmap);
		recycleBitmap( scratchBitmap);
	}

	@Override
	public boolean handleTouch( MotionEvent event) {
		if ( passThrough) {
			return super.handleTouch( event);
		}
		return handleDrawTouch( event);
	}
	
	
	@Override
	public void reset() {
	}
	
	@Override
	public void setMorphInfo( FaceMesh from, FaceMesh to, Matrix matrix, Paint fromPaint, Paint toPaint,
			FaceInfo info, boolean active, FaceParams params) {
		super.setMorphInfo( from, to, matrix, fromPaint, toPaint, info, active, params);
		// Each call discards pending strokes and builds fresh bitmaps sized to the source.
		completedPaths.clear();
		
		committedBitmap = Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		resultBitmap =  Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		scratchBitmap = Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		// E.g. savedScale 0.5 gives alpha 127 for the layer.
		int alpha = (int)( morphTo.savedScale * 255f);
		if ( alpha > 255) alpha = 255;		
		
		// The warped layer is drawn opaque into committedBitmap; its blend strength comes from
		// layerPaint's alpha instead.
		toPaint.setAlpha( 255);

		layerPaint = null;
		layerPaint = new Paint();
		layerPaint.setAlpha( alpha);
		layerPaint.setFilterBitmap( true);
		layerPaint.setColorFilter( createColorFilter());
		
		strokePaint = null;
		strokePaint = new Paint();
		strokePaint.setColor( Color.GREEN);
		strokePaint.setStyle( Paint.Style.STROKE);
		strokePaint.setPathEffect( new DashPathEffect( new float[]{2, 2, 2, 2}, 1));
		strokePaint.setStrokeWidth( 2);
		
		// Erasing brush: paths cut soft holes into the layer
		pathPaint = null;
		pathPaint = new Paint();
		pathPaint.setAntiAlias( true);
		pathPaint.setDither( true);
		pathPaint.setColor( Color.TRANSPARENT);
		pathPaint.setStyle( Paint.Style.STROKE);
		pathPaint.setStrokeJoin( Paint.Join.ROUND);
		pathPaint.setStrokeCap( Paint.Cap.ROUND);
		pathPaint.setStrokeWidth( 12);

		blurMask = new BlurMaskFilter( 8, BlurMaskFilter.Blur.NORMAL);
		pathPaint.setMaskFilter( blurMask);
		
		// DST_OUT removes destination pixels in proportion to the stroke's alpha, so the
		// transparent colour still erases; the blur mask softens the edges.
		pathPaint.setXfermode( new PorterDuffXfermode( Mode.DST_OUT));
		
		// The warped from-face is painted directly into the source bitmap, changing it. Vertex
		// counts are float counts, and each mesh's own vertices serve as texture coordinates.
		Canvas canvas = new Canvas( sourceBitmap);
		float[] vertices = morphFrom.applyMatrixOffset( morphTo, faceInfo, morphMatrix, morphTo.savedScale);
		float[] toVertices = morphTo.interpolateVertices( faceInfo, morphMatrix, 1f-morphTo.savedScale);
		
		canvas.drawVertices( Canvas.VertexMode.TRIANGLES, vertices.length, vertices, 0, morphFrom.vertices, 0,
			null, 0, null, 0, 0, fromPaint);

		Canvas committedCanvas = new Canvas( committedBitmap);
		Canvas resultCanvas = new Canvas( resultBitmap);
		committedCanvas.drawVertices( Canvas.VertexMode.TRIANGLES, toVertices.length, toVertices, 0, morphTo.vertices, 0,
				null, 0, null, 0, 0, toPaint);
		
		// resultBitmap starts as a copy of the committed layer so draw shows it before any stroke.
		resultCanvas.drawBitmap( committedBitmap, 0, 0, null);
		pathPaint.setAlpha( (int)(shadeAlpha*255f));
		// Radius mode makes the next touch notify onShare before drawing.
		setMode( MODE_RADIUS);
	}
}
