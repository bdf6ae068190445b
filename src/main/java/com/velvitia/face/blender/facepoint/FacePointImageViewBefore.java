/*
 * Shows a photo fitted to the view with draggable handles for the eyes, mouth, nose and nose
 * corner, and derives an adjusted landmark set from where the handles end up. In normal mode
 * fitMatrix maps image pixels to the view and its inverse maps touches back. Dragging a handle
 * draws a magnifier above it, and release runs alignFacePoints, which rebuilds faceInfo from
 * originalFace by scaling, shifting and rotating landmark index ranges. enterEditMode hands
 * faceInfo to a FacePointEditor and switches to pan and pinch zoom on editMatrix, where a short
 * tap hit-tests the editor and reports a changed hit to the listener.
 */
package com.velvitia.face.blender.facepoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velvitia.base.util.ScreenUtil;
import com.velvitia.face.blender.R;
import com.velvitia.face.blender.common.FacePointConstants;

import core.face.data.model.FaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 이미지와 얼굴특징점 핸들이 겹쳐진 뷰를 나타낸다.
 *
 */
public class FacePointImageViewBefore extends ImageView {
    /**
     * Tags for FacePointHandle.type; findPointByType looks handles up by them, and drawPoints
     * picks each handle's rotation from them.
     */
    static final int TYPE_LEFT_EYE = 0;
    static final int TYPE_RIGHT_EYE = 1;
    static final int TYPE_NOSE = 2;
    static final int TYPE_MOUTH = 3;
    static final int TYPE_NOSE_CORNER = 4;
    static final int TYPE_OTHER = 5;

    /**
     * Selects the drawing, the touch handling and which matrix updateFitMatrix rebuilds.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    /**
     * touchMode holds the first three. gestureState also uses GESTURE_PRESS for a touch that has
     * not yet moved more than 10 pixels, and only that case is treated as a tap.
     */
    static final int TOUCH_NONE = 0;
    static final int TOUCH_DRAG = 1;
    static final int TOUCH_ZOOM = 2;
    static final int GESTURE_PRESS = 10;

    String label ;

    int touchMode = TOUCH_NONE;
    /**
     * Eye and mouth images come from resources, while the corner and nasal ones are outlines drawn
     * from landmarks in setFaceInfo; each is built only when null or recycled.
     */
    Bitmap eyeBitmap = null;
    Bitmap mouthBitmap = null;
    Bitmap cornerBitmap = null;
    Bitmap nasalBitmap = null;
    Bitmap spareBitmap = null;

    /**
     * Landmarks exactly as passed to setFaceInfo; alignFacePoints starts from this copy each time,
     * so repeated drags do not compound.
     */
    FaceInfo originalFace = new FaceInfo();
    public FaceInfo faceInfo = new FaceInfo();
    float faceAngle = 0; // angle between two eyes
    List<FacePointHandle> facePoints = new ArrayList<>();

    FacePointHandle selectedPoint = null;
    /**
     * View bounds from the last normal-mode layout. They stay -1 until the first layout, which
     * keeps updateFitMatrix from running.
     */
    int viewLeft = -1, viewRight = -1, viewTop = -1, viewBottom = -1;
    Bitmap imageBitmap = null;
    /**
     * Maps image pixels to view pixels in normal mode; the inverse turns touch points back into
     * image pixels for hit tests and drags.
     */
    Matrix fitMatrix = new Matrix();
    Matrix inverseFitMatrix = new Matrix();

    int viewMode = MODE_NORMAL ;
    public FacePointEditor editor = null  ;
    /**
     * Image-to-view transform in edit mode. savedMatrix snapshots it at gesture start, so each
     * move applies the total offset or scale since then rather than adding to the last one.
     */
    Matrix editMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF touchDownPoint  = new PointF();
    PointF midPoint  = new PointF();
    float startSpacing = 1;
    int hitFeature = -1 ;

    Matrix inverseEditMatrix = new Matrix();
    int gestureState = 0;

    FacePointHitListener hitListener = null ;



    public FacePointImageViewBefore(Context context) {
        super(context);
    }

    public FacePointImageViewBefore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacePointImageViewBefore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Handles are drawn in image coordinates under fitMatrix. Nose and corner images are traced
     * from the original landmark positions, so they turn only by faceAngle minus the original
     * angle, while eye and mouth icons turn by the whole faceAngle. The loupe comes last, on top.
     */
    private void drawPoints(Canvas canvas) {
        canvas.save();
        canvas.concat(fitMatrix);
        for (int i = 0; i < facePoints.size(); i++) {
            FacePointHandle point = facePoints.get(i);
            if (point.type == TYPE_NOSE  || point.type == TYPE_NOSE_CORNER) {
                point.draw(canvas, (float)(faceAngle - originalFace.angle));
            } else {
                point.draw(canvas, faceAngle);
            }

        }
        if (selectedPoint != null) {
            drawLoupe(canvas, selectedPoint.x, selectedPoint.y) ;
        }
        canvas.restore();
    }

    private void drawEditor(Canvas canvas) {
        canvas.save();
        canvas.concat(editMatrix);
        editor.draw(canvas, hitFeature, FacePointConstants.editMode, true, true, true, true, true);
        canvas.restore() ;
    }

    /**
     * One finger pans and two fingers pinch-zoom about their midpoint. A touch that stays within
     * 10 pixels until release is a tap, hit-tested against the editor. Every event is consumed,
     * and editMatrix is pushed to the ImageView at the end.
     */
    private boolean handleEditTouch(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: //1st finger down
                touchMode = TOUCH_DRAG;
                savedMatrix.set(editMatrix);
                touchDownPoint.set(event.getX(), event.getY());
                gestureState = GESTURE_PRESS;
                break;

            case MotionEvent.ACTION_MOVE:

                synchronized (editMatrix) {
                    if (touchMode == TOUCH_DRAG) {
                        editMatrix.set(savedMatrix);
                        editMatrix.postTranslate(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y);
                    } else if (touchMode == TOUCH_ZOOM) {
                        // Example: fingers 200 px apart at the start and 300 px now give a scale
                        // of 1.5 about the saved midpoint; a distance of 1 or less is ignored.
                        float newSpacing = spacing(event);
                        if (newSpacing > 1) {
                            float scale = (newSpacing / startSpacing);

                            editMatrix.set(savedMatrix);
                            editMatrix.postScale(scale, scale, midPoint.x, midPoint.y); // ZOOM
                        }
                    }
                }
                if (gestureState == GESTURE_PRESS) {
                    float distance = distanceBetween(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY());
                    if (distance > 10) gestureState = TOUCH_DRAG;
                }

                break;

            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_NONE;

                // The tap point is mapped back to image pixels, and the mean of the matrix's x and
                // y scale entries is passed to hitTest as the zoom level. The listener and a
                // redraw fire only when the hit changes.
                if (gestureState == GESTURE_PRESS) {
                    float[] values = new float[9];
                    editMatrix.getValues(values);
                    editMatrix.invert(inverseEditMatrix);
                    float[] pt = new float[] { event.getX(), event.getY() };
                    inverseEditMatrix.mapPoints(pt);
                    int hit = editor.hitTest(getContext(), pt[0], pt[1], (values[0] + values[4]) / 2.0f, FacePointConstants.editMode);
                    if (hit != hitFeature) {
                        if (hitListener != null) hitListener.onFacePointHit(hit);
                        invalidate();
                    }
                    hitFeature = hit;
                }
                gestureState = TOUCH_NONE;
                break;

            // Lifting any finger of a multi-touch ends both the zoom and any pending tap; the
            // remaining finger does not pan until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_NONE;
                gestureState = TOUCH_NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: //2nd finger down
                startSpacing = spacing(event);
                // Zoom starts only when the fingers are more than 10 pixels apart and no zoom is
                // running. The gesture state changes regardless, so a second finger always cancels
                // a tap.
                if (startSpacing > 10f && touchMode != TOUCH_ZOOM) {
                    savedMatrix.set(editMatrix);
                    setMidpoint(midPoint, event);
                    touchMode = TOUCH_ZOOM;
                }
                gestureState = TOUCH_ZOOM;
                break;
        }

        setImageMatrix(editMatrix);
        return true;
    }
    private PointF subtractPoints(PointF pt1, PointF pt2) {
        return new PointF(pt2.x - pt1.x, pt2.y - pt1.y)  ;
    }

    private void clearSelection() {
        alignFacePoints();
        selectedPoint = null;
        invalidate();
    }

    /**
     * Centres the image, then scales it about the view centre by the smaller of the width and
     * height ratios so all of it fits. Example: a 1080x1920 view and a 2000x3000 image give
     * min(0.54, 0.64) = 0.54. In edit mode the same fit replaces editMatrix, resetting any pan or
     * zoom.
     */
    private void updateFitMatrix() {
        if (imageBitmap == null || imageBitmap.isRecycled() || viewLeft < 0 || viewTop < 0 || viewRight < 0 || viewBottom < 0) return;
        float imageWidth = imageBitmap.getWidth();
        float imageHeight = imageBitmap.getHeight();
        float viewWidth = (viewRight - viewLeft);
        float viewHeight = (viewBottom - viewTop);
        float normScale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

        if (viewMode == MODE_NORMAL) {
            fitMatrix.reset();
            fitMatrix.postTranslate( (viewWidth / 2) - imageBitmap.getWidth() / 2.0f , (viewHeight / 2) - imageBitmap.getHeight() / 2.0f);
            fitMatrix.postScale(normScale, normScale, (viewWidth / 2), (viewHeight / 2));
            fitMatrix.invert(inverseFitMatrix);
            setImageMatrix(fitMatrix);
        } else if (viewMode == MODE_EDIT) {
            editMatrix.reset();
            editMatrix.postTranslate( (viewWidth / 2) - imageBitmap.getWidth() / 2.0f , (viewHeight / 2) - imageBitmap.getHeight() / 2.0f);
            editMatrix.postScale(normScale, normScale, (viewWidth / 2), (viewHeight / 2));
            savedMatrix.set(editMatrix);
            setImageMatrix(editMatrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewMode == MODE_NORMAL) {
            drawPoints(canvas) ;
        } else if (viewMode == MODE_EDIT) {
            drawEditor(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes in edit mode are ignored, so they leave editMatrix and the stored bounds
        // alone.
        if (viewMode != MODE_NORMAL) return ;
        viewLeft = left;
        viewTop = top;
        viewRight = right;
        viewBottom = bottom;
        updateFitMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewMode == MODE_NORMAL) {
            return handleViewTouch(event);
        } else if (viewMode == MODE_EDIT) {
            return handleEditTouch(event);
        }

        return super.onTouchEvent(event);
    }

    public void setCallbackFacePointHit(FacePointHitListener listener) {
        hitListener = listener ;
    }
    /**
     * Both landmark copies and faceAngle are reset from info and the handle list is rebuilt, so
     * earlier drags are lost. The stroke paint is used only for the corner and nasal outlines.
     */
    public void setFaceInfo(FaceInfo info) {
        originalFace.copyFrom(info);
        faceInfo.copyFrom(info);
        faceAngle = (float)faceInfo.angle; // angle between two eyes
        Paint pt = new Paint() ;
        final int initStrokeSize = 3 ;
        pt.setStrokeWidth(initStrokeSize);
        pt.setColor(Color.WHITE);
        pt.setDither(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setStrokeJoin(Paint.Join.ROUND);
        pt.setStrokeCap(Paint.Cap.ROUND);
        PathEffect effect = new CornerPathEffect(10);
        pt.setPathEffect(effect);
        pt.setAntiAlias(true);

        if (eyeBitmap == null || eyeBitmap.isRecycled()) {
            eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fp_eye);
        }
        if (mouthBitmap == null  || mouthBitmap.isRecycled()) {
            mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fp_mouth);
        }

        if (cornerBitmap == null || cornerBitmap.isRecycled()) {
            // Example: where 40 dp is 120 px and landmarks 6 to 8 span 20 px vertically, the box
            // grows to 120 px tall around the same centre line; its width is kept.
            int targetSize = ScreenUtil.dpToPx(getContext(), 40);
            Rect loupeSource = info.getBounds(6, 8);

            // bounds come as left, top, width, height
            loupeSource.right = loupeSource.left + loupeSource.right;
            loupeSource.bottom = loupeSource.top + loupeSource.bottom;

            int loupeWidth = loupeSource.width();
            int loupeHeight = loupeSource.height();
            if (loupeHeight < targetSize) loupeHeight = targetSize;
            loupeSource.top = loupeSource.centerY() - loupeHeight / 2;
            loupeSource.bottom = (loupeSource.top + loupeHeight);

            cornerBitmap = Bitmap.createBitmap(loupeWidth, loupeHeight, Bitmap.Config.ARGB_8888);
            Canvas imageCanvas = new Canvas(cornerBitmap);

            Path pr = new Path();
            PointF pt2 = info.getPoint(6);
            pr.moveTo(pt2.x - loupeSource.left, pt2.y - loupeSource.top);
            pt2 = info.getPoint(7);
            pr.lineTo(pt2.x - loupeSource.left, pt2.y - loupeSource.top);
            pt2 = info.getPoint(8);
            pr.lineTo(pt2.x - loupeSource.left, pt2.y - loupeSource.top);
            imageCanvas.drawPath(pr,pt);
        }
        if (nasalBitmap == null || nasalBitmap.isRecycled()) {
            int targetSize = ScreenUtil.dpToPx(getContext(), 40);
            Rect loupeSource = info.getBounds(55, 59);

            // bounds come as left, top, width, height
            loupeSource.right = loupeSource.left + loupeSource.right;
            loupeSource.bottom = loupeSource.top + loupeSource.bottom;

            int loupeWidth = loupeSource.width();
            int loupeHeight = loupeSource.height();
            if (loupeHeight < targetSize) loupeHeight = targetSize;
            loupeSource.top = loupeSource.centerY() - loupeHeight / 2;
            loupeSource.bottom = (loupeSource.top + loupeHeight);

            nasalBitmap = Bitmap.createBitmap(loupeWidth, loupeHeight, Bitmap.Config.ARGB_8888);
            Canvas imageCanvas = new Canvas(nasalBitmap);

            Path pr = new Path();
            PointF pt2 = info.getPoint(55);
            pr.moveTo(pt2.x - loupeSource.left, pt2.y - loupeSource.top);
            for (int i = 56 ; i <= 59 ; i++) {
                pt2 = info.getPoint(i);
                pr.lineTo(pt2.x - loupeSource.left, pt2.y - loupeSource.top);
            }
            imageCanvas.drawPath(pr,pt);
        }

        facePoints.clear();
        // Five handles, in this order: left eye, right eye, mouth at the midpoint of landmarks 63
        // and 75, nose corner at landmark 7, and the nose point.
        FacePointHandle fp = new FacePointHandle();
        fp.init(eyeBitmap, info.leftEye, TYPE_LEFT_EYE);
        facePoints.add(fp);

        fp = new FacePointHandle();
        fp.init(eyeBitmap, info.rightEye, TYPE_RIGHT_EYE);
        facePoints.add(fp);

        fp = new FacePointHandle();
        fp.init(mouthBitmap, info.getMidpoint(63, 75), TYPE_MOUTH);
        facePoints.add(fp);

        fp = new FacePointHandle();
        fp.init(cornerBitmap, info.getPoint(7), TYPE_NOSE_CORNER);
        facePoints.add(fp);

        fp = new FacePointHandle();
        fp.init(nasalBitmap, info.getNosePoint(), TYPE_NOSE);
        facePoints.add(fp);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageBitmap = bm;
        updateFitMatrix() ;
    }

    public void syncFaceSize() {
        faceInfo.setSize(imageBitmap.getWidth(), imageBitmap.getHeight());
    }

    /**
     * On a down event, the first handle in list order whose image box contains the touch is
     * selected and its start is remembered, and moves then drag it. Release or any change in
     * finger count realigns faceInfo and clears the selection. The ImageView's own result is
     * returned.
     */
    private boolean handleViewTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {

            for(int i = 0 ; i < facePoints.size() ; i++) {
                if (facePoints.get(i).hitTest((int) event.getX(), (int) event.getY(), inverseFitMatrix)) {
                    selectedPoint = facePoints.get(i);
                    selectedPoint.startDrag(event.getX(), event.getY());
                    invalidate() ;
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (selectedPoint != null) {
                selectedPoint.dragTo(event.getX(), event.getY(), inverseFitMatrix);
                invalidate() ;
            }

        } else if (action == MotionEvent.ACTION_UP) {
            clearSelection();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            clearSelection();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            clearSelection();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs under fitMatrix, so x and y are image pixels. The centre is clamped so the 40 dp crop
     * stays inside the image: x = 30 with a 120 px crop becomes 61. The crop is doubled, so a 240
     * px square is drawn with its top 288 px and its bottom 48 px above y, with a crosshair a
     * tenth of its size.
     */
    private void drawLoupe(Canvas canvas, float x, float y) {
        if (imageBitmap == null) return ;
        int targetSize = ScreenUtil.dpToPx(getContext(), 40);
        Bitmap source ;
        float pickSize = (float)targetSize;
        float halfSize = pickSize / 2;
        if (x - halfSize <= 0) x = 1 + halfSize;
        if (x + halfSize >= imageBitmap.getWidth()) x = imageBitmap.getWidth() - halfSize - 1;
        if (y - halfSize <= 0) y = 1 + halfSize;
        if (y + halfSize >= imageBitmap.getHeight()) y = imageBitmap.getHeight() - halfSize - 1;

        source = Bitmap.createBitmap(imageBitmap, (int)(x - (targetSize / 2)), (int)(y - (targetSize / 2)), targetSize, targetSize);
        Bitmap zoom = Bitmap.createScaledBitmap(source, targetSize * 2, targetSize * 2, true);
        source.recycle();
        RectF imageDest = new RectF();
        imageDest.left = x - (zoom.getWidth()/2);
        imageDest.top = y - (zoom.getHeight() * 1.2f);
        imageDest.right = imageDest.left + zoom.getWidth();
        imageDest.bottom = imageDest.top + zoom.getHeight();

        canvas.drawBitmap(zoom, imageDest.left, imageDest.top, null);
        zoom.recycle();

        Paint ltPaint = new Paint();
        ltPaint.setStyle(Paint.Style.STROKE);
        ltPaint.setStrokeWidth(2.0f);
        ltPaint.setAntiAlias(true);
        ltPaint.setColor(Color.WHITE);
        ltPaint.setAlpha(180);

        canvas.drawRect(imageDest, ltPaint);
        canvas.drawLine(imageDest.centerX() - imageDest.width() * 0.1f, imageDest.centerY(), imageDest.centerX() + imageDest.width() * 0.1f, imageDest.centerY(), ltPaint);
        canvas.drawLine(imageDest.centerX(), imageDest.centerY() - imageDest.height() * 0.1f, imageDest.centerX(), imageDest.centerY() + imageDest.height() * 0.1f, ltPaint);
    }


    /**
     * Rebuilds faceInfo from originalFace. It is scaled by two ratios, eye distance and
     * eye-midpoint-to-corner distance, then shifted by the offset between the midpoint of
     * landmarks 39 and 40 and the handles' eye midpoint. Each feature's landmark range is next
     * shifted to its own handle and rotated by the eye-line angle about its reference point.
     * Finally the outline 1 to 16 turns about landmark 53 by the corner handle's tilt. Eye, mouth
     * and corner handles are required.
     */
    public void alignFacePoints() {
        if (facePoints == null || facePoints.size() == 0) return ;
        FacePointHandle leftEye = findPointByType(TYPE_LEFT_EYE);
        FacePointHandle rightEye = findPointByType(TYPE_RIGHT_EYE);
        FacePointHandle mouth = findPointByType(TYPE_MOUTH);
        FacePointHandle corner = findPointByType(TYPE_NOSE_CORNER);
        FacePointHandle nose = findPointByType(TYPE_NOSE);

        if (leftEye == null || rightEye == null || mouth == null  || corner == null) return ;



        // Example: original eyes 100 px apart and handles 120 px apart give a first ratio of 1.2.
        double oEyes = originalFace.getDistance(39, 40); // length between eyes of original face
        double oToCorner = distance(originalFace.getMidpoint(39, 40), originalFace.getPoint(7)); // length from the eyes' midpoint to the corner point of original face

        double newEyes = distance(leftEye.getPosition(), rightEye.getPosition());
        double newToCorner = distance(midpoint(leftEye.getPosition(), rightEye.getPosition()), corner.getPosition());

        faceInfo.copyFrom(originalFace);
        faceInfo.scale((float)(newEyes / oEyes), (float)(newToCorner / oToCorner)); // ratios of the new lengths to the original ones

        PointF leftPupil = new PointF(faceInfo.getMidpoint(39, 40).x, faceInfo.getMidpoint(39, 40).y);
        PointF mp = midpoint(leftEye.getPosition(), rightEye.getPosition()) ;
        faceInfo.shift(new PointF(leftPupil.x - mp.x, leftPupil.y - mp.y));
        // Ranges 17–22 and 30–39 follow the left eye, 23–29 and 40–48 the right eye, 49–59 the
        // nose and 60–77 the mouth; each offset is the handle position minus the matching landmark
        // point.
        faceInfo.shiftRange(subtractPoints(leftEye.getPosition(), faceInfo.leftEye), 17, 22);
        faceInfo.shiftRange(subtractPoints(leftEye.getPosition(), faceInfo.leftEye), 30, 39);
        faceInfo.shiftRange(subtractPoints(rightEye.getPosition(), faceInfo.rightEye), 23, 29);
        faceInfo.shiftRange(subtractPoints(rightEye.getPosition(), faceInfo.rightEye), 40, 48);
        PointF nTrans = subtractPoints(nose.getPosition(), faceInfo.getNosePoint()) ;
        faceInfo.shiftRange(nTrans, 49, 59);
        PointF mTrans = subtractPoints(mouth.getPosition(), faceInfo.getMidpoint(63, 75)) ;
        faceInfo.shiftRange(mTrans, 60, 77);

        // Degrees of the vector from the left eye to the right eye: eyes at (100,100) and
        // (200,100) give 0, and a right eye at (200,150) gives about 26.6.
        faceAngle = (float)angleBetween(rightEye.getPosition(), leftEye.getPosition());
        faceInfo.rotateRange(faceInfo.leftEye, faceAngle, 17, 22);
        faceInfo.rotateRange(faceInfo.leftEye, faceAngle, 30, 39);
        faceInfo.rotateRange(faceInfo.rightEye, faceAngle, 23, 29);
        faceInfo.rotateRange(faceInfo.rightEye, faceAngle, 40, 48);
        faceInfo.rotateRange(faceInfo.getPoint(53), faceAngle, 49, 59);
        faceInfo.rotateRange(faceInfo.getMidpoint(63, 75), faceAngle, 60, 77);
        // The direction from eye midpoint to corner is 90 degrees when the corner sits straight
        // below, so subtracting 90 leaves the tilt away from vertical.
        float nAngle = (float)angleBetween(corner.getPosition(), midpoint(leftEye.getPosition(), rightEye.getPosition())) - 90;
        faceInfo.rotateRange(faceInfo.getPoint(53), nAngle, 1, 16);

    }

    public FacePointHandle findPointByType(int type) {
        for (int i = 0 ; i < facePoints.size() ; i++) {
            if (facePoints.get(i).type == type) return facePoints.get(i);
        }
        return null ;
    }

    /**
     * Distance between the first two pointers; needs at least two.
     */
    protected float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Starts at landmark from and draws lines through to, inclusive, the first line being zero
     * length; close adds a line back to the start rather than calling Path.close.
     */
    public Path buildPath(FaceInfo face, int from, int to, boolean close) {
        Path pr = new Path();
        PointF pt = face.getPoint(from);
        pr.moveTo(pt.x, pt.y);
        for (int i = from ; i <= to ; i++) {
            pt = face.getPoint(i);
            pr.lineTo(pt.x, pt.y);
        }
        if (close) {
            pt = face.getPoint(from);
            pr.lineTo(pt.x, pt.y);
        }
        return pr;
    }


    /**
     * Degrees of the vector pt1 minus pt2, in the range -180 to 180.
     */
    private double angleBetween(PointF pt1, PointF pt2) {
        double ox = pt1.x - pt2.x ;
        double oy = pt1.y - pt2.y ;
        return Math.atan2(oy, ox) * 180 / Math.PI;
    }

    private double distance(Point pt1, Point pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2.0) + Math.pow(pt1.y - pt2.y, 2.0));
    }

    private double distance(PointF pt1, PointF pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2.0) + Math.pow(pt1.y - pt2.y, 2.0));
    }

    private float distanceBetween(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt(Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0));
    }

    protected void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private PointF midpoint(PointF pt1, PointF pt2) {
        return new PointF((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);
    }

    /**
     * The editor is built on the current faceInfo, and updateFitMatrix then resets editMatrix to
     * the fitted view.
     */
    public void enterEditMode() {
        editor = new FacePointEditor(faceInfo);
        viewMode = MODE_EDIT ;
        updateFitMatrix() ;
        invalidate() ;
    }

    public void applyEdits() {
        editor.applyEdits();
    }


    /**
     * A view-space offset becomes image pixels by mapping both ends through the inverse and
     * subtracting, which cancels translation and keeps scale: at 2x zoom a 10 px pan moves the
     * editor 5 px.
     */
    public void panBy(float diffx, float diffy) {
        editMatrix.invert(inverseEditMatrix);
        float[] pt = new float[] { 0, 0, diffx, diffy };
        inverseEditMatrix.mapPoints(pt);
        float dx = pt[2] - pt[0];
        float dy = pt[3] - pt[1];
        editor.moveBy(dx, dy);
        editor.refresh();
        invalidate();
    }

    /**
     * Marker in image pixels whose bitmap is centred on x and y; anchor is the touch-down point in
     * view pixels, and origin is the handle position at that time.
     */
    public static class FacePointHandle {
        public int type ;
        public float x, y;
        public Bitmap bitmap;
        public PointF anchor = new PointF() ;
        public PointF origin = new PointF() ;

        public void init(Bitmap bitmap, PointF pt, int type) {
            this.type = type;
            this.x = pt.x ;
            this.y = pt.y ;
            this.bitmap = bitmap;
        }

        public void saveOrigin() {
            origin.set(x, y) ;
        }

        /**
         * The anchor and the current touch are both mapped into image pixels, and their difference
         * is added to origin. At a fit scale of 0.5, a 50 px finger move shifts the handle 100 px.
         */
        public void dragTo(float x, float y, Matrix filter) {
            float[] pt = new float[] { anchor.x, anchor.y};
            filter.mapPoints(pt);
            float dx = pt[0] ;
            float dy = pt[1] ;
            pt[0] = x ;
            pt[1] = y ;
            filter.mapPoints(pt);
            dx -= pt[0] ;
            dy -= pt[1] ;
            this.x = origin.x - dx ;
            this.y = origin.y - dy ;
        }

        public PointF getPosition() {
            return new PointF(this.x, this.y);
        }

        /**
         * Draws the bitmap centred on the handle with the canvas turned rot degrees about that
         * centre; a null bitmap draws nothing.
         */
        public void draw(Canvas canvas, float rot) {
            if (bitmap == null) return ;
            float left = this.x - (bitmap.getWidth() / 2) ;
            float top = this.y - (bitmap.getHeight() / 2) ;

            canvas.save();
            canvas.rotate(rot, this.x, this.y);
            canvas.drawBitmap(bitmap, left, top, null);
            canvas.restore();
        }

        /**
         * The point is mapped through filter and tested against the unrotated bitmap box around
         * the handle; the box's right and bottom edges do not count as hits.
         */
        public boolean hitTest(float x, float y, Matrix filter) {
            float[] pt = new float[] { x, y };
            filter.mapPoints(pt);
            Rect r = new Rect((int)(this.x - (bitmap.getWidth() / 2)), (int)(this.y - (bitmap.getHeight() / 2)), (int)(this.x + (bitmap.getWidth() / 2)), (int)(this.y + (bitmap.getHeight() / 2)));
            return r.contains((int)pt[0], (int)pt[1]);
        }

        /**
         * x and y are view pixels; dragTo measures later moves from this point.
         */
        public void startDrag(float x, float y) {
            this.anchor.set(x, y) ;
            this.origin.set(this.x , this.y) ;
        }
    }
}
