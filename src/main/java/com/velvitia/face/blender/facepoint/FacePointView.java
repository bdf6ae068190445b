/*
 * Shows a face photo in one of two modes. In points mode, setFaceInfo places five handles (both
 * eyes, mouth, chin outline, nose) on the landmarks, and they can be dragged over the image. Each
 * release calls alignFacePoints, which rebuilds workingFace from originalFace so it fits the
 * handles. switchToRenderMode hands workingFace to a FaceRenderer; from then on the view pans and
 * pinch-zooms, and a tap selects a feature point, which is reported to the listener. Points mode
 * uses imageMatrix and its inverse, render mode uses transformMatrix; fitImage sets up both once a
 * bitmap and layout bounds exist.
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
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velvitia.base.landmark.LandmarkShape;
import com.velvitia.base.util.DisplayUtil;
import com.velvitia.face.blender.R;
import com.velvitia.face.blender.core.FacePointIndices;

import java.util.ArrayList;
import java.util.List;

public class FacePointView extends ImageView {
    static final int TOUCH_NONE = 0;
    static final int TOUCH_DRAG = 1;
    static final int TOUCH_ZOOM = 2;
    /**
     * Stored in gestureState alongside the TOUCH_ values; 10 keeps it apart from them.
     */
    static final int TAP_PENDING = 10;

    /**
     * Handle kinds that drawPoints and alignFacePoints branch on and look handles up by.
     */
    static final int KIND_EYE_LEFT = 0;
    static final int KIND_EYE_RIGHT = 1;
    static final int KIND_NOSE = 2;
    static final int KIND_MOUTH = 3;
    static final int KIND_OUTLINE = 4;
    static final int KIND_EXTRA = 5;

    String tag;
    int touchMode = TOUCH_NONE;

    Bitmap eyeIcon = null;
    Bitmap mouthIcon = null;
    /**
     * Icons traced in setFaceInfo from the face's own landmarks: A along points 6 to 8 for the
     * outline handle, B along 55 to 59 for the nose handle.
     */
    Bitmap pointBitmapA = null;
    Bitmap pointBitmapB = null;
    Bitmap cachedBitmap = null;

    /**
     * originalFace keeps the landmarks as given to setFaceInfo; workingFace is rebuilt from it on
     * every release and is what the renderer draws.
     */
    LandmarkShape originalFace = new LandmarkShape();
    public LandmarkShape workingFace = new LandmarkShape();
    /**
     * Starts at the face angle, then becomes the eye-line angle after each alignment; drawPoints
     * turns the icons by it.
     */
    float rotation = 0;

    List points = new ArrayList();
    FacePoint selectedPoint = null;

    /**
     * Stay at -1 until onLayout runs in points mode; fitImage does nothing until all are set.
     */
    int viewLeft = -1;
    int viewRight = -1;
    int viewTop = -1;
    int viewBottom = -1;

    Bitmap image = null;
    /**
     * Maps image to view in points mode; the inverse maps touches back into image coordinates.
     */
    Matrix imageMatrix = new Matrix();
    Matrix inverseImageMatrix = new Matrix();

    public static final int MODE_POINTS = 0;
    public static final int MODE_IMAGE = 1;

    int mode = MODE_POINTS;

    public FaceRenderer faceRenderer = null;

    /**
     * View transform for render mode. startMatrix snapshots it when a gesture starts, so each move
     * rebuilds from that snapshot instead of compounding.
     */
    Matrix transformMatrix = new Matrix();
    Matrix startMatrix = new Matrix();
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    float startSpacing = 1;
    /**
     * -1 means no feature selected; replaced on every tap.
     */
    int selectedIndex = -1;
    Matrix inverseMatrix = new Matrix();
    int gestureState = 0;

    FacePointDragListener listener = null;

    public FacePointView(Context context) {
        super(context);
    }

    public FacePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallbackFacePointHit(FacePointDragListener callback) {
        listener = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (mode) {
            case MODE_IMAGE:
                drawFaceRender(canvas);
                break;

            case MODE_POINTS:
                drawPoints(canvas);
                break;
        }
    }

    private void drawFaceRender(Canvas canvas) {
        canvas.save();
        // faceRenderer is set only by switchToRenderMode, which is also what switches to
        // MODE_IMAGE in this class.
        canvas.concat(transformMatrix);
        faceRenderer.draw(canvas, selectedIndex, FacePointIndices.FEATURE_INDICES,
                true, true, true, true, true);
        canvas.restore();
    }

    private void drawPoints(Canvas canvas) {
        canvas.save();
        canvas.concat(imageMatrix);

        for (int i = 0; i < points.size(); i++) {
            FacePoint point = (FacePoint) points.get(i);

            switch (point.kind) {
                // Nose and outline icons were traced from landmarks already tilted by the face
                // angle, so they get only the change since then (0 at first). Eye and mouth icons
                // take the full rotation.
                case KIND_NOSE:
                case KIND_OUTLINE:
                    point.draw(canvas, (float) (rotation - originalFace.faceAngle));
                    break;

                default:
                    point.draw(canvas, rotation);
                    break;
            }
        }

        if (selectedPoint != null) {
            // Drawn inside the image-matrix canvas, so the loupe is placed in image coordinates.
            drawLoupe(canvas, selectedPoint.x, selectedPoint.y);
        }

        canvas.restore();
    }

    private void drawLoupe(Canvas canvas, float x, float y) {
        if (image == null) {
            return;
        }

        Bitmap b;

        int size = DisplayUtil.dpToPx(getContext(), 40);

        // Clamps the sample square inside the image. With size 80, x = 10 moves to 41, so the crop
        // starts at column 1.
        if ((x - size / 2f) <= 0) {
            x = size / 2f + 1;
        }

        if ((x + size / 2f) >= image.getWidth()) {
            x = image.getWidth() - size / 2f - 1;
        }

        if ((y - size / 2f) <= 0) {
            y = size / 2f + 1;
        }

        if ((y + size / 2f) >= image.getHeight()) {
            y = image.getHeight() - size / 2f - 1;
        }

        b = Bitmap.createBitmap(image, (int) (x - size / 2), (int) (y - size / 2), size, size);

        // Doubles the crop for a 2x magnification.
        Bitmap scaled = Bitmap.createScaledBitmap(b, size * 2, size * 2, true);
        b.recycle();
        b = scaled;

        RectF drawnRect = new RectF();

        drawnRect.left = x - b.getWidth() / 2;
        // The loupe sits above the point: its bottom is at y minus 0.2 times its height, so the
        // finger does not cover it.
        drawnRect.top = (float) (y - b.getHeight() * 1.2f);
        drawnRect.right = drawnRect.left + b.getWidth();
        drawnRect.bottom = drawnRect.top + b.getHeight();

        canvas.drawBitmap(b, drawnRect.left, drawnRect.top, null);

        // Both bitmaps are made afresh each frame and recycled once drawn.
        b.recycle();

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(180);
        canvas.drawRect(drawnRect, borderPaint);

        // Crosshair arms reach 10% of the loupe size each way from its centre, marking the clamped
        // point.
        canvas.drawLine(
                drawnRect.centerX() - drawnRect.width() * .1f,
                drawnRect.centerY(),
                drawnRect.centerX() + drawnRect.width() * .1f,
                drawnRect.centerY(),
                borderPaint);

        canvas.drawLine(
                drawnRect.centerX(),
                drawnRect.centerY() - drawnRect.height() * .1f,
                drawnRect.centerX(),
                drawnRect.centerY() + drawnRect.height() * .1f,
                borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        switch (mode) {
            case MODE_POINTS:
                result = onPointTouch(event);
                break;

            case MODE_IMAGE:
                result = onImageTouch(event);
                break;

            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    private boolean onImageTouch(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_DRAG;
                startMatrix.set(transformMatrix);
                downPoint.set(event.getX(), event.getY());
                // Stays a tap until the finger moves more than 10 px or a second finger lands.
                gestureState = TAP_PENDING;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing is read only when a zoom is not already running. Zoom starts only if the
                // fingers are more than 10 px apart.
                if (touchMode != TOUCH_ZOOM) {
                    startSpacing = spacing(event);
                }

                if (startSpacing > 10 && touchMode != TOUCH_ZOOM) {
                    startMatrix.set(transformMatrix);
                    setMidpoint(midPoint, event);
                    touchMode = TOUCH_ZOOM;
                }

                // Any extra finger cancels the pending tap.
                gestureState = TOUCH_ZOOM;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_NONE;

                if (gestureState == TAP_PENDING) {
                    float[] values = new float[9];
                    // Only translate and scale are ever applied, so entries 0 and 4 are the x and
                    // y scales. Their mean is the zoom passed to findPointAt, e.g. 2 at double
                    // size.
                    transformMatrix.getValues(values);

                    transformMatrix.invert(inverseMatrix);

                    float[] pt = new float[]{event.getX(), event.getY()};
                    // The tap is mapped back through the inverse transform into face coordinates.
                    inverseMatrix.mapPoints(pt);

                    int index = faceRenderer.findPointAt(getContext(), pt[0], pt[1], (values[0] + values[4]) / 2f,
                            FacePointIndices.FEATURE_INDICES);

                    // The listener and redraw fire only when the tapped index differs from the
                    // current selection.
                    if (index != selectedIndex) {
                        if (listener != null) {
                            listener.onFacePointHit(index);
                        }

                        invalidate();
                    }

                    selectedIndex = index;

                }

                gestureState = TOUCH_NONE;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_NONE;
                gestureState = TOUCH_NONE;
                break;

            case MotionEvent.ACTION_MOVE:

                synchronized (transformMatrix) {
                    if (touchMode == TOUCH_DRAG) {
                        transformMatrix.set(startMatrix);
                        transformMatrix.postTranslate(event.getX() - downPoint.x,
                                event.getY() - downPoint.y);

                    } else if (touchMode == TOUCH_ZOOM) {
                        float newDist = spacing(event);

                        if (newDist > 1f) {
                            // Zoom is the ratio to the starting spacing: fingers going from 150 to
                            // 300 px apart scale by 2 about the first midpoint. Spacings of 1 px
                            // or less are skipped.
                            float scale = newDist / startSpacing;
                            transformMatrix.set(startMatrix);
                            transformMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                }

                if ((gestureState == TAP_PENDING) && distanceXY(downPoint.x, downPoint.y, event.getX(), event.getY()) > 10) {
                    gestureState = TOUCH_DRAG;
                }

                break;
        }

        // Reapplied after every event, whichever branch ran.
        setImageMatrix(transformMatrix);

        return true;
    }

    private boolean onPointTouch(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                for (int i = 0; i < points.size(); i++) {
                    // The first handle hit in list order wins: left eye, right eye, mouth,
                    // outline, then nose.
                    if (((FacePoint) points.get(i)).hitTest((int) event.getX(), (int) event.getY(), inverseImageMatrix)) {
                        selectedPoint = (FacePoint) points.get(i);
                        selectedPoint.startDrag(event.getX(), event.getY());
                        invalidate();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (selectedPoint != null) {
                    selectedPoint.dragTo(event.getX(), event.getY(), inverseImageMatrix);
                    invalidate();
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger, or any lift, ends the drag and realigns the landmarks, even if
                // no handle was held.
                releaseSelection();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                releaseSelection();
                break;
            case MotionEvent.ACTION_UP:
                releaseSelection();
                break;
        }

        return super.onTouchEvent(event);
    }

    private void releaseSelection() {
        alignFacePoints();
        selectedPoint = null;
        invalidate();
    }

    public void setFaceInfo(LandmarkShape faceInfo) {
        // Both copies start from the same input; only workingFace is reshaped later.
        originalFace.copyFrom(faceInfo);
        workingFace.copyFrom(faceInfo);

        rotation = (float) workingFace.faceAngle;

        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setAntiAlias(true);

        // Icons are decoded once and reused while not recycled. The same holds for the traced
        // bitmaps, so later calls keep the shapes traced from the first face.
        if (eyeIcon == null || eyeIcon.isRecycled()) {
            eyeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fp_eye);
        }

        if (mouthIcon == null || mouthIcon.isRecycled()) {
            mouthIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fp_mouth);
        }

        if (pointBitmapA == null || pointBitmapA.isRecycled()) {
            int minSize = DisplayUtil.dpToPx(getContext(), 40);
            Rect rect = faceInfo.boundingRect(6, 8);
            // The code treats the returned right and bottom as width and height and turns them
            // into edges.
            rect.right = rect.left + rect.right;
            rect.bottom = rect.top + rect.bottom;
            int w = rect.width();
            int h = rect.height();

            // Height is raised to at least 40 dp and recentred. For h = 20 and a minimum of 80,
            // top becomes centreY minus 40.
            h = h >= minSize ? h : minSize;

            rect.top = rect.centerY() - h / 2;
            rect.bottom = rect.top + h;

            pointBitmapA = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(pointBitmapA);

            Path path = new Path();
            PointF pt = faceInfo.pointAt(6);
            // Landmarks are offset by the box's top-left corner so the stroke lands inside the
            // bitmap.
            path.moveTo(pt.x - rect.left, pt.y - rect.top);

            pt = faceInfo.pointAt(7);
            path.lineTo(pt.x - rect.left, pt.y - rect.top);

            pt = faceInfo.pointAt(8);
            path.lineTo(pt.x - rect.left, pt.y - rect.top);

            c.drawPath(path, paint);
        }

        if (pointBitmapB == null || pointBitmapB.isRecycled()) {
            int minSize = DisplayUtil.dpToPx(getContext(), 40);

            Rect rect = faceInfo.boundingRect(55, 59);
            rect.right = rect.left + rect.right;
            rect.bottom = rect.top + rect.bottom;
            int w = rect.width();
            int h = rect.height();

            h = h >= minSize ? h : minSize;

            rect.top = rect.centerY() - h / 2;
            rect.bottom = rect.top + h;

            pointBitmapB = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(pointBitmapB);

            Path path = new Path();
            PointF pt = faceInfo.pointAt(55);
            path.moveTo(pt.x - rect.left, pt.y - rect.top);

            for (int i = 56; i <= 59; i++) {
                pt = faceInfo.pointAt(i);
                path.lineTo(pt.x - rect.left, pt.y - rect.top);
            }

            c.drawPath(path, paint);
        }

        // Order matters: hit testing and findPointByKind scan in this insertion order.
        points.clear();

        FacePoint fp = new FacePoint();
        fp.init(eyeIcon, faceInfo.leftEyeCenter, KIND_EYE_LEFT);
        points.add(fp);

        fp = new FacePoint();
        fp.init(eyeIcon, faceInfo.rightEyeCenter, KIND_EYE_RIGHT);
        points.add(fp);

        fp = new FacePoint();
        // The mouth handle sits midway between landmarks 63 and 75, the outline handle on landmark
        // 7, and the nose handle at the face centre.
        fp.init(mouthIcon, faceInfo.midpoint(63, 75), KIND_MOUTH);
        points.add(fp);

        fp = new FacePoint();
        fp.init(pointBitmapA, faceInfo.pointAt(7), KIND_OUTLINE);
        points.add(fp);

        fp = new FacePoint();
        fp.init(pointBitmapB, faceInfo.center(), KIND_NOSE);
        points.add(fp);
    }

    /**
     * Builds a polyline in image coordinates through landmarks from..to inclusive, closed back to
     * from on request.
     */
    public Path buildPath(LandmarkShape faceInfo, int from, int to, boolean closed) {
        Path p = new Path();

        PointF pt = faceInfo.pointAt(from);
        p.moveTo(pt.x, pt.y);

        for (int i = from; i <= to; i++) {
            pt = faceInfo.pointAt(i);
            p.lineTo(pt.x, pt.y);
        }

        if (closed) {
            pt = faceInfo.pointAt(from);
            p.lineTo(pt.x, pt.y);
        }

        return p;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        switch (mode) {
            // Bounds are recorded only in points mode; render mode keeps the last ones.
            case MODE_POINTS:
                viewLeft = left;
                viewTop = top;
                viewRight = right;
                viewBottom = bottom;

                fitImage();
                break;
        }
    }

    private void fitImage() {
        if (image == null || image.isRecycled()) {
            return;
        }

        if (viewLeft < 0 || viewTop < 0 || viewRight < 0 || viewBottom < 0) {
            return;
        }

        float wratio;
        float hratio;
        float drawWidth = viewRight - viewLeft;
        float drawHeight = viewBottom - viewTop;

        wratio = drawWidth / image.getWidth();
        hratio = drawHeight / image.getHeight();

        // Fits the whole image (letterbox). For a 1080x1920 view and a 2160x2880 image, the ratios
        // are 0.5 and 0.667, so the scale is 0.5.
        float scale = Math.min(wratio, hratio);

        switch (mode) {
            case MODE_POINTS:
                imageMatrix.reset();
                // Centres the image in the view first, then scales about the view centre so it
                // stays centred.
                imageMatrix.postTranslate(drawWidth / 2 - image.getWidth() / 2f,
                        drawHeight / 2 - image.getHeight() / 2f);
                imageMatrix.postScale(scale, scale, drawWidth / 2, drawHeight / 2);

                // Kept in step so handle hit tests use the current fit.
                imageMatrix.invert(inverseImageMatrix);
                setImageMatrix(imageMatrix);
                break;

            case MODE_IMAGE:
                transformMatrix.reset();
                transformMatrix.postTranslate(drawWidth / 2 - image.getWidth() / 2f,
                        drawHeight / 2 - image.getHeight() / 2f);

                transformMatrix.postScale(scale, scale, drawWidth / 2, drawHeight / 2);

                // Resetting the snapshot means a move before any down starts from the fitted view.
                startMatrix.set(transformMatrix);

                setImageMatrix(transformMatrix);
                break;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        image = bm;
        // Has no effect until onLayout has supplied bounds.
        fitImage();
    }

    // Rebuilds the working landmarks from the original ones so they follow the dragged handles.
    public void alignFacePoints() {
        if (points == null || points.size() == 0) {
            return;
        }

        FacePoint leftEye = findPointByKind(KIND_EYE_LEFT);
        FacePoint rightEye = findPointByKind(KIND_EYE_RIGHT);
        FacePoint mouth = findPointByKind(KIND_MOUTH);
        FacePoint outline = findPointByKind(KIND_OUTLINE);
        FacePoint noseCenter = findPointByKind(KIND_NOSE);

        // Realignment needs the eye, mouth and outline handles.
        if (leftEye == null || rightEye == null || mouth == null || outline == null) {
            return;
        }

        // Sets x scale = handle eye span over original span 39-40, and y scale = handle
        // eye-midpoint-to-outline distance over original 39/40 midpoint to landmark 7. Spans of
        // 100 to 120 and 200 to 180 give scales 1.2 and 0.9.
        double targetEyeDistance = originalFace.segmentLength(39, 40);

        double startEyeMouth = distance(originalFace.midpoint(39, 40), originalFace.pointAt(7));
        double targetEyeMouth = distance(leftEye.getPosition(), rightEye.getPosition());
        double eyeY = distance(midpoint(leftEye.getPosition(), rightEye.getPosition()), outline.getPosition());

        // Always restarts from the original, so repeated drags do not compound.
        workingFace.copyFrom(originalFace);

        workingFace.scaleAll((float) (targetEyeMouth / targetEyeDistance),
                (float) (eyeY / startEyeMouth));

        PointF centerPt = new PointF(workingFace.midpoint(39, 40).x,
                workingFace.midpoint(39, 40).y);

        PointF midEye = midpoint(leftEye.getPosition(), rightEye.getPosition());
        PointF shift = new PointF(centerPt.x - midEye.x, centerPt.y - midEye.y);
        // Moves all landmarks by the offset between the scaled 39/40 midpoint and the handles' eye
        // midpoint.
        workingFace.translateAll(shift);

        // Each group is shifted by the vector from its handle to the matching working landmark.
        // Groups 17-22 and 30-39 follow the left eye, 23-29 and 40-48 the right eye, 49-59 the
        // nose, and 60-77 the mouth.
        workingFace.translateRange(
                vectorBetween(leftEye.getPosition(), workingFace.leftEyeCenter),
                17, 22);

        workingFace.translateRange(
                vectorBetween(leftEye.getPosition(), workingFace.leftEyeCenter),
                30, 39);

        workingFace.translateRange(
                vectorBetween(rightEye.getPosition(), workingFace.rightEyeCenter),
                23, 29);

        workingFace.translateRange(
                vectorBetween(rightEye.getPosition(), workingFace.rightEyeCenter),
                40, 48);

        PointF midNose = vectorBetween(noseCenter.getPosition(), workingFace.center());
        workingFace.translateRange(midNose, 49, 59);

        PointF midMouth = vectorBetween(mouth.getPosition(), workingFace.midpoint(63, 75));
        workingFace.translateRange(midMouth, 60, 77);

        // Eye-line angle in degrees. A right eye at (200,110) and a left eye at (100,100) give
        // atan2(10,100), about 5.7.
        double feAngle = angleBetween(rightEye.getPosition(), leftEye.getPosition());

        rotation = (float) feAngle;

        // Each feature group turns by that angle about its own centre; the nose turns about
        // landmark 53.
        workingFace.rotateRange(workingFace.leftEyeCenter, rotation, 17, 22);
        workingFace.rotateRange(workingFace.leftEyeCenter, rotation, 30, 39);
        workingFace.rotateRange(workingFace.rightEyeCenter, rotation, 23, 29);
        workingFace.rotateRange(workingFace.rightEyeCenter, rotation, 40, 48);
        workingFace.rotateRange(workingFace.pointAt(53), rotation, 49, 59);
        workingFace.rotateRange(workingFace.midpoint(63, 75), rotation, 60, 77);

        feAngle = angleBetween(outline.getPosition(), midpoint(leftEye.getPosition(), rightEye.getPosition()));

        // Outline straight below the eye midpoint gives 90 (y grows downward), so a = 0; any
        // sideways offset tilts jaw landmarks 1-16 about landmark 53.
        float a = (float) feAngle - 90;

        workingFace.rotateRange(workingFace.pointAt(53), a, 1, 16);
    }

    private PointF vectorBetween(PointF pt1, PointF pt2) {
        return new PointF(pt2.x - pt1.x, pt2.y - pt1.y);
    }

    private double angleBetween(PointF pt1, PointF pt2) {
        // Angle in degrees of the vector from pt2 to pt1, in -180..180.
        double angle = Math.atan2(pt1.y - pt2.y, pt1.x - pt2.x) * 180 / Math.PI;
        return angle;
    }

    private double distance(PointF pt1, PointF pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));
    }

    private double pointDistance(Point pt1, Point pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));
    }

    private PointF midpoint(PointF pt1, PointF pt2) {
        return new PointF((pt1.x + pt2.x) / 2f, (pt1.y + pt2.y) / 2f);
    }

    public FacePoint findPointByKind(int kind) {
        // Returns the first handle of that kind, or null.
        FacePoint result = null;

        for (int i = 0; i < points.size(); i++) {
            if (((FacePoint) points.get(i)).kind == kind) {
                result = (FacePoint) points.get(i);
                break;
            }
        }

        return result;
    }

    public void updateFaceBounds() {
        // Requires image to be set; keeps working landmarks within the image size.
        workingFace.clampPoints(image.getWidth(), image.getHeight());
    }

    public void switchToRenderMode() {
        // Each call builds a fresh renderer from the current working landmarks and refits the
        // transform.
        faceRenderer = new FaceRenderer(workingFace);
        mode = MODE_IMAGE;
        fitImage();
        invalidate();
    }

    protected float spacing(MotionEvent event) {
        // Uses pointers 0 and 1, so it must be called only while two or more are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float distanceXY(float x1, float y1, float x2, float y2) {

        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public void moveFace(float dx, float dy) {
        transformMatrix.invert(inverseMatrix);
        float[] pt = new float[] {0, 0, dx, dy};
        inverseMatrix.mapPoints(pt);

        // Mapping both ends and subtracting drops the translation, leaving a scaled delta: at zoom
        // 2, a 10-px move becomes 5 face units.
        dx = pt[2] - pt[0];
        dy = pt[3] - pt[1];

        faceRenderer.moveBy(dx, dy);

        faceRenderer.refresh();

        invalidate();
    }

    public void resetRender() {
        // Requires switchToRenderMode to have run first.
        faceRenderer.reset();
    }
}
