/*
 * Shows a bitmap scaled to fit the view through imageMatrix and, in crop mode, draws a darkened
 * overlay with a crop frame, thirds grid and corner handles on top of it. Touches in crop mode go
 * to handleTouch, which edits the local cropRect in bitmap pixels, passes the same view-space
 * deltas to CropController and redraws the overlay from the controller's rectangle. detectFaces
 * runs ML Kit face detection and hands the face nearest the centre to the controller.
 * saveCroppedImage maps the controller's rectangle to the original image size, reloads the image
 * with Glide on a worker thread, cuts the region and writes it to a file. setBitmap has to run
 * before the mode, detection and save calls, and recomputeMatrix has to run before anything is
 * drawn.
 */
package com.velvitia.face.blender.util.hgallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.velvitia.base.util.DensityUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.fragment.AnimationState;
import com.velvitia.face.blender.fragment.CropController;
import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.ImageFileUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Every drawing is done in bitmap pixel space under imageMatrix, so cropRect, the overlay and the
 * handle tolerance are all kept in bitmap coordinates, while touch deltas arrive in view pixels
 * and are mapped back through the inverse matrix.
 */
public class HPhotoView extends View {

    static final String TAG = AppConfig.tagFor(HPhotoView.class);

    /**
     * handleTouch sets only IDLE, PRESSED, DRAG and SCALE. PRESSED lasts from finger down until
     * the finger has moved more than 10 view pixels.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_DRAG = 1;
    static final int STATE_RESIZE = 2;
    static final int STATE_MOVE = 3;
    static final int STATE_SCALE = 4;
    static final int STATE_PRESSED = 10;
    int touchState = STATE_IDLE;
    /**
     * View coordinates of the drag origin. It is reset when a drag begins, so every move delta is
     * measured from that point.
     */
    PointF touchDown = new PointF();
    PointF pinchMidpoint = new PointF();
    /**
     * Finger spacing when the second pointer went down. A pinch scales by the current spacing
     * minus this value.
     */
    float pinchDistance = 1.0f;

    /**
     * Which handle the last finger down landed on. It decides which edges resizeCropRect moves,
     * and setHandlePaint draws that handle in red.
     */
    static final int HANDLE_NONE = 0;
    static final int HANDLE_TOP_LEFT = 1;
    static final int HANDLE_TOP_RIGHT = 2;
    static final int HANDLE_TOP = 3;
    static final int HANDLE_LEFT = 4;
    static final int HANDLE_BOTTOM_LEFT = 5;
    static final int HANDLE_BOTTOM = 6;
    static final int HANDLE_BOTTOM_RIGHT = 7;
    static final int HANDLE_RIGHT = 8;
    /**
     * Handle hit radius in dp. getHandleTolerance converts it to bitmap pixels.
     */
    static final int TOUCH_SLOP_DP = 25;
    int activeHandle = HANDLE_NONE;

    /**
     * onDraw draws the bitmap alone in MODE_IMAGE and adds the overlay in MODE_CROP. MODE_PREVIEW
     * has no case there, so nothing is drawn in that mode.
     */
    public static final int MODE_IMAGE = 0;
    public static final int MODE_CROP = 1;
    public static final int MODE_PREVIEW = 2;

    /**
     * Once crop mode is entered, prepareBuffers recycles the bitmap given to setBitmap and
     * replaces this field with an RGB_565 copy.
     */
    public Bitmap bitmap = null;
    /**
     * imageMatrix maps bitmap pixels to view pixels. targetMatrix holds the starting matrix of a
     * running animation.
     */
    Matrix imageMatrix = new Matrix();
    Matrix targetMatrix = new Matrix();
    int viewMode = MODE_IMAGE;
    /**
     * ARGB_8888 layer the same size as the bitmap, drawn under the same matrix so its pixels line
     * up with the image.
     */
    Bitmap overlayBitmap = null;
    /**
     * cropRect is in bitmap pixels. cropRectBackup is a snapshot taken when a gesture starts, and
     * each move event restores it before applying the total delta, so rounding and clamping do not
     * build up from frame to frame.
     */
    RectF cropRect = new RectF();
    RectF cropRectBackup = new RectF();
    RectF regionBuffer = new RectF();

    /**
     * Built in setBitmap. Until then handleTouch ignores every event.
     */
    public CropController cropController = null;

    static {
        // A missing native library is only printed, so the class still loads.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // animation
    AnimationState animationState = new AnimationState();
    /**
     * When true, recomputeMatrix animates to the fitted matrix instead of jumping there.
     */
    boolean animationEnabled = false;

    /**
     * Cleared when crop mode is entered and set again by the detectFaces listeners.
     */
    boolean faceDetected = false;

    public void setEnableAnimation(boolean enable) {
        this.animationEnabled = enable;
    }

    /**
     * Set by recomputeMatrix. onDraw draws nothing until it is true.
     */
    boolean ready = false;
    boolean pendingLayout = false;

    public HPhotoView(Context context) {
        super(context);
    }

    public HPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the bitmap and builds the controller from the bitmap size and the given screen
     * size. It does not recompute the matrix or redraw.
     */
    public void setBitmap(Bitmap bmp, int screenWidth, int screenHeight) {
        bitmap = bmp;
        cropController = new CropController(bmp.getWidth(), bmp.getHeight(), screenWidth, screenHeight);
    }

    /**
     * 두 손가락의 거리
     */
    protected float getPointerSpacing(MotionEvent event) {
        // Needs at least two pointers. Example: fingers at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 두 손가락의 중점
     */
    protected void midpoint(PointF point, MotionEvent event) {
        // Example: fingers at (0,0) and (100,40) give (50,20).
        point.set(
                (event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2
        );
    }

    /**
     * The current imageMatrix is saved as the start and the target as the end. stepAnimation
     * interpolates between the two from the recorded start time.
     */
    public void startMatrixAnimation(Matrix target) {
        targetMatrix.set(imageMatrix);
        animationState.startTime = System.currentTimeMillis();
        animationState.matrix.set(target);
    }

    /**
     * Makes the region 1.5 times wider and 2 times taller, capped at the bitmap size, keeps it
     * centred on the region and lifts it by a twentieth of the new height. Example: in a 1000x1000
     * bitmap a region at 400,400 with size 100x100 gives 150x200, left 400+50-75=375 and top
     * 400+50-100-10=340.
     */
    private void updateFaceRegion(int bitmapWidth, int bitmapHeight, float regionLeft, float regionTop, float regionWidth, float regionHeight) {

        float delta = 1.5f;
        float newWidth = regionWidth * delta;
        float newHeight = regionHeight * 2.0f;

        if (newWidth > bitmapWidth) {
            newWidth = bitmapWidth;
        }
        if (newHeight > bitmapHeight) {
            newHeight = bitmapHeight;
        }

        // pos set
        float newLeft = (float) (regionLeft + (regionWidth / 2.f) - (newWidth / 2.f));
        float newTop = (float) (regionTop + (regionHeight / 2.f) - (newHeight / 2.f) - newHeight / 20.f);

        if (newLeft < 0) {
            newLeft = 0;
        }
        if (newTop < 0) {
            newTop = 0;
        }

        // The rect is shifted back inside first so it keeps its size where it can, then cut at the
        // edges. The backup is synced so the next gesture starts from here.
        cropRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
        shiftIntoBitmap(cropRect);
        clampToBitmap(cropRect);
        cropRectBackup.set(cropRect);

        new StringBuilder().append("updateDetectedFaceRegion ").append(cropRect.left).append(", ").append(cropRect.top).append(", ")
                .append(cropRect.right).append(", ").append(cropRect.bottom);
    }

    /**
     * Falls back to a centred rect with 60% of each side. Example: a 1000x800 bitmap gives 200,160
     * to 800,640.
     */
    private void resetCropRect() {
        if (bitmap == null) return;

        float width = bitmap.getWidth() * .6f;
        float height = bitmap.getHeight() * .6f;

        float cx = bitmap.getWidth() / 2.0f;
        float cy = bitmap.getHeight() / 2.0f;

        cropRect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        cropRectBackup.set(cropRect);
    }

    /**
     * Square hit box test, inclusive on every side, with marginError as the half-width.
     */
    private boolean isNearPoint(float marginError, float lx, float ly, float vx, float vy) {
        if (lx - marginError <= vx && lx + marginError >= vx && ly - marginError <= vy && ly + marginError >= vy)
            return true;
        return false;
    }

    /**
     * The touch is mapped into bitmap pixels before testing. Corners are tested before edge
     * midpoints, so when the hit boxes overlap on a small rect, the corner wins. A touch near no
     * handle leaves HANDLE_NONE, which turns the drag into a move.
     */
    private void selectHandle(MotionEvent ev) {

        float touchTolerance = getHandleTolerance();

        // trans touch -> local crop rect
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        float[] points = { ev.getX(), ev.getY() };
        matrix.mapPoints(points);

        RectF rect = new RectF();
        rect.set(cropRect);

        float x1 = rect.left;
        float x3 = (x1 + rect.right) / 2.0f;
        float x2 = rect.right;
        float y1 = rect.top;
        float y3 = (y1 + rect.bottom) / 2.0f;
        float y2 = rect.bottom;

        if (isNearPoint(touchTolerance, x1, y1, points[0], points[1]))
            activeHandle = HANDLE_TOP_LEFT;
        else if (isNearPoint(touchTolerance, x2, y1, points[0], points[1]))
            activeHandle = HANDLE_TOP_RIGHT;
        else if (isNearPoint(touchTolerance, x1, y2, points[0], points[1]))
            activeHandle = HANDLE_BOTTOM_LEFT;
        else if (isNearPoint(touchTolerance, x2, y2, points[0], points[1]))
            activeHandle = HANDLE_BOTTOM_RIGHT;
        else if (isNearPoint(touchTolerance, x3, y1, points[0], points[1]))
            activeHandle = HANDLE_TOP;
        else if (isNearPoint(touchTolerance, x1, y3, points[0], points[1]))
            activeHandle = HANDLE_LEFT;
        else if (isNearPoint(touchTolerance, x2, y3, points[0], points[1]))
            activeHandle = HANDLE_RIGHT;
        else if (isNearPoint(touchTolerance, x3, y2, points[0], points[1]))
            activeHandle = HANDLE_BOTTOM;
        else
            activeHandle = HANDLE_NONE;
    }

    /**
     * 핸들을 선택할 최소 거리 지정
     */
    private float getHandleTolerance() {
        // Converts 25 dp to view pixels, then measures a horizontal segment of that length through
        // the inverse matrix to get bitmap pixels, truncated to a whole number. Example: 25 dp at
        // density 2 is 50 px, and at a view scale of 0.5 that becomes 100 bitmap pixels.
        float touchTolerance = DensityUtil.dpToPx(getContext(), TOUCH_SLOP_DP);

        // getimageMatrix value
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        float[] points = { 0, 0, touchTolerance, 0 };
        matrix.mapPoints(points);
        touchTolerance = (int)Math.abs(points[2] - points[0]);

        return touchTolerance;
    }

    /**
     * 터치 이벤트 처리
     */
    private boolean handleTouch(MotionEvent ev) {
        // Returns false before setBitmap, which also skips the overlay redraw.
        if (cropController == null) return false;

        // Masking out the pointer index lets the second-finger down and up events match their
        // cases.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The handle is picked once at finger down and stays fixed for the whole drag.
                touchState = STATE_PRESSED;
                touchDown.set(ev.getX(), ev.getY());
                selectHandle(ev);
                cropController.onTouchDown(getContext(), ev, imageMatrix);
                break;

            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;
                activeHandle = HANDLE_NONE;
                cropController.endDrag();
                break;

            case MotionEvent.ACTION_MOVE:
                synchronized (imageMatrix) {
                    if (touchState == STATE_PRESSED) {

                        float dist = distance(touchDown.x, touchDown.y, ev.getX(), ev.getY());
                        // The 10 px slop keeps taps from moving the rect. touchDown is moved to
                        // the current point so the slop is not applied as a jump.
                        if (dist > 10) {
                            touchState = STATE_DRAG;
                            touchDown.set(ev.getX(), ev.getY());
                            cropRectBackup.set(cropRect);
                            cropController.beginDrag();
                        }
                    }
                    else if (touchState == STATE_DRAG) {
                        // Restores the snapshot and applies the full delta since the drag began,
                        // instead of adding up per-event deltas.
                        cropRect.set(cropRectBackup);
                        if (activeHandle == HANDLE_NONE)    // move cropRect
                            moveCropRect(ev.getX() - touchDown.x, ev.getY() - touchDown.y);
                        else                                // resize cropRect
                            resizeCropRect(ev.getX() - touchDown.x, ev.getY() - touchDown.y);

                        // The controller gets the same view-space delta together with the matrix
                        // and converts it itself.
                        cropController.moveBy(imageMatrix, ev.getX() - touchDown.x, ev.getY() - touchDown.y);
                    }
                    else if (touchState == STATE_SCALE) {
                        float dist = getPointerSpacing(ev);
                        // Spacing of 1 px or less is skipped. The scale amount is the change in
                        // spacing in view pixels.
                        if (dist > 1) {
                            cropRect.set(cropRectBackup);
                            scaleCropRect(dist - pinchDistance);

                            cropController.scaleBy(imageMatrix, dist - pinchDistance);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch drops to idle. Later move events then do
                // nothing until a new finger goes down.
                touchState = STATE_IDLE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistance = getPointerSpacing(ev);
                // A pinch only starts with more than 10 px between the fingers and when no pinch
                // is already running.
                if (pinchDistance > 10 && touchState != STATE_SCALE) {
                    cropRectBackup.set(cropRect);
                    cropController.beginDrag();
                    midpoint(pinchMidpoint, ev);
                    touchState = STATE_SCALE;
                }
                break;
        }

        // The overlay is redrawn after every handled event, including down and up.
        updateOverlay();
        invalidate();
        return true;
    }

    /**
     * 크롭 영역을 크기 변경
     */
    private void resizeCropRect(float x, float y) {

        // trans touch -> local crop rect
        Matrix matrix = new Matrix();
        // Mapping both the origin and the delta point through the inverse and subtracting the
        // results cancels the translation, which leaves the delta in bitmap pixels.
        imageMatrix.invert(matrix);
        float[] points = { 0, 0, x, y };
        matrix.mapPoints(points);
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];

        // The minimum size is 15% of the bitmap on each axis. Example: a 1000 px wide bitmap gives
        // a minimum width of 150.
        float mMinWidthInBitmap = bitmap.getWidth() * 0.15f;
        float mMinHeightInBitmap = bitmap.getHeight() * 0.15f;

        boolean adjLeft = false;
        boolean adjTop = false;
        boolean adjRight = false;
        boolean adjBottom = false;
        switch (activeHandle) {
            case HANDLE_TOP_LEFT:
                adjLeft = true;
                adjTop = true;
                break;
            case HANDLE_TOP_RIGHT:
                adjRight = true;
                adjTop = true;
                break;
            case HANDLE_BOTTOM_LEFT:
                adjLeft = true;
                adjBottom = true;
                break;
            case HANDLE_BOTTOM_RIGHT:
                adjRight = true;
                adjBottom = true;
                break;
            case HANDLE_TOP:
                adjTop = true;
                break;
            case HANDLE_LEFT:
                adjLeft = true;
                break;
            case HANDLE_RIGHT:
                adjRight = true;
                break;
            case HANDLE_BOTTOM:
                adjBottom = true;
                break;
            case HANDLE_NONE:
                return;
        }

        // Each moved edge is held at least the minimum size away from the opposite edge. Example:
        // left 100, right 300 and dx +180 give left 280 and width 20, so left is set back to 150.
        if (adjLeft) {
            cropRect.left += dx;
            if (cropRect.width() < mMinWidthInBitmap)
                cropRect.left = cropRect.right - mMinWidthInBitmap;
        }
        if (adjTop) {
            cropRect.top += dy;
            if (cropRect.height() < mMinHeightInBitmap)
                cropRect.top = cropRect.bottom - mMinHeightInBitmap;
        }
        if (adjRight) {
            cropRect.right += dx;
            if (cropRect.width() < mMinWidthInBitmap)
                cropRect.right = cropRect.left + mMinWidthInBitmap;
        }
        if (adjBottom) {
            cropRect.bottom += dy;
            if (cropRect.height() < mMinHeightInBitmap)
                cropRect.bottom = cropRect.top + mMinHeightInBitmap;
        }

        // This final cut to the bitmap can leave the rect below the minimum size near an edge.
        // Right and bottom stop at size minus 1.
        if (cropRect.left < 0)
            cropRect.left = 0;
        if (cropRect.top < 0)
            cropRect.top = 0;
        if (cropRect.right >= bitmap.getWidth())
            cropRect.right = bitmap.getWidth() - 1;
        if (cropRect.bottom >= bitmap.getHeight())
            cropRect.bottom = bitmap.getHeight() - 1;
    }

    /**
     * 크롭 영역 이동
     */
    private void moveCropRect(float x, float y) {

        // trans touch -> local crop rect
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        float[] points = { 0, 0, x, y };
        matrix.mapPoints(points);
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        // A move keeps the size. shiftIntoBitmap then pushes the rect back inside without resizing
        // it.
        cropRect.offset(dx, dy);

        shiftIntoBitmap(cropRect);
    }

    /**
     * 비트맵으로 이동
     */
    private void shiftIntoBitmap(RectF rect) {
        // Size is kept. Left and top are fixed first, then right and bottom, so a rect wider than
        // the bitmap ends up against the right edge with a negative left. Example: a 1000 px
        // bitmap with left 900 and right 1100 is shifted by -100 to 800..1000.
        if (rect.left < 0) {
            rect.offset(-rect.left, 0);
        }
        if (rect.top < 0) {
            rect.offset(0, -rect.top);
        }
        if (rect.right > bitmap.getWidth()) {
            rect.offset(bitmap.getWidth() - rect.right, 0);
        }
        if (rect.bottom > bitmap.getHeight()) {
            rect.offset(0, bitmap.getHeight() - rect.bottom);
        }
    }

    /**
     * 사각형을 비트맵 영역 내부로 제한
     */
    private void clampToBitmap(RectF rect) {
        // Unlike shiftIntoBitmap, this cuts the rect. Right and bottom stop at size minus 1.
        if (bitmap == null) return;

        if (rect.left < 0) rect.left = 0;
        if (rect.top < 0) rect.top = 0;
        if (rect.right >= bitmap.getWidth()) rect.right = bitmap.getWidth() - 1;
        if (rect.bottom >= bitmap.getHeight()) rect.bottom = bitmap.getHeight() - 1;
    }

    /**
     * 크롭 영역을 스케일링
     */
    private void scaleCropRect(float amount) {

        // 변환 행렬 계산
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        // The pinch amount is converted to bitmap pixels through a horizontal segment and halved,
        // and that same amount grows every side. Example: 40 px of spread at view scale 0.5 is 80
        // bitmap pixels, so dx is 40 and both width and height grow by 80.
        float[] points = { 0, 0, amount, 0 };
        matrix.mapPoints(points);
        float dx = (points[2] - points[0]) / 2.0f;

        // 사각형 크기 변경
        cropRect.left -= dx;
        cropRect.top -= dx;
        cropRect.right += dx;
        cropRect.bottom += dx;

        // 경계 처리
        float mMinWidthInBitmap = bitmap.getWidth() * 0.15f;
        float mMinHeightInBitmap = bitmap.getHeight() * 0.15f;
        // The minimum size is restored around the current centre, so a pinch never collapses the
        // rect to a point.
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();
        if (cropRect.width() < mMinWidthInBitmap) {
            cropRect.left = cx - mMinWidthInBitmap / 2.f;
            cropRect.right = cx + mMinWidthInBitmap / 2.f;
        }
        if (cropRect.height() < mMinHeightInBitmap) {
            cropRect.top = cy - mMinHeightInBitmap / 2.f;
            cropRect.bottom = cy + mMinHeightInBitmap / 2.f;
        }
        // The bitmap bounds win over the minimum size.
        if (cropRect.left < 0)
            cropRect.left = 0;
        if (cropRect.top < 0)
            cropRect.top = 0;
        if (cropRect.right >= bitmap.getWidth())
            cropRect.right = bitmap.getWidth() - 1;
        if (cropRect.bottom >= bitmap.getHeight())
            cropRect.bottom = bitmap.getHeight() - 1;
    }

    /**
     * 핸들 색 설정
     */
    private void setHandlePaint(int id, Paint paint) {
        // The handle chosen at finger down is drawn red and the others white.
        if (id == activeHandle)
            paint.setColor(Color.RED);
        else
            paint.setColor(Color.WHITE);
    }

    /**
     * 크롭 모드의 오버레이를 그린다
     */
    private void drawCropOverlay() {
        // Draws into overlayBitmap in bitmap pixels, using the controller's rectangle and not the
        // local field.
        if (bitmap == null || overlayBitmap == null || overlayBitmap.isRecycled() || cropController == null) return;

        RectF cropRect = cropController.cropRect;

        Canvas cv = new Canvas(overlayBitmap);
        // Clears the previous frame to full transparency.
        cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // getimageMatrix value
        float[] points = { 0, 0, 2, 0 };
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        matrix.mapPoints(points);
        float scale = Math.abs(points[2] - points[0]);
        if (scale < 1) scale = 1;

        // draw translucent borders
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
        cv.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        cv.drawRect(cropRect, paint);
        // The transfer mode is cleared so the strokes that follow paint normally.
        paint.setXfermode(null);

        // crop outer
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale * 1.5f);
        cv.drawRect(cropRect, paint);
        paint.setStrokeWidth(1 * scale);

        // 교차선 1
        paint.setColor(Color.argb(150, 255, 255, 255));
        cv.drawLine(cropRect.left,
                cropRect.top + cropRect.height() / 3.f,
                cropRect.right,
                cropRect.top + cropRect.height() / 3.f, paint);
        cv.drawLine(cropRect.left,
                cropRect.top + 2.f * cropRect.height() / 3.f,
                cropRect.right,
                cropRect.top + 2.f * cropRect.height() / 3.f, paint);

        // 교차선 2
        cv.drawLine(cropRect.left + cropRect.width() / 3.f,
                cropRect.top,
                cropRect.left + cropRect.width() / 3.f,
                cropRect.bottom, paint);
        cv.drawLine(cropRect.left + 2.f * cropRect.width() / 3.f,
                cropRect.top,
                cropRect.left + 2.f * cropRect.width() / 3.f,
                cropRect.bottom, paint);

        // draw handles
        float hlen_pct = 0.08f;
        float hwid = 3 * scale;
        paint.setStrokeWidth(hwid);

        // handle横長さ -= hwid/2
        float hlen = cropRect.width() * hlen_pct;
        float vlen = cropRect.height() * hlen_pct;
        setHandlePaint(HANDLE_TOP_LEFT, paint);
        cv.drawLine(cropRect.left - hwid / 2, cropRect.top, cropRect.left + hlen, cropRect.top, paint);
        cv.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.top + vlen, paint);
        setHandlePaint(HANDLE_TOP_RIGHT, paint);
        cv.drawLine(cropRect.right + hwid / 2, cropRect.top, cropRect.right - hlen, cropRect.top, paint);
        cv.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.top + vlen, paint);
        setHandlePaint(HANDLE_BOTTOM_LEFT, paint);
        cv.drawLine(cropRect.left - hwid / 2, cropRect.bottom, cropRect.left + hlen, cropRect.bottom, paint);
        cv.drawLine(cropRect.left, cropRect.bottom, cropRect.left, cropRect.bottom - vlen, paint);
        setHandlePaint(HANDLE_BOTTOM_RIGHT, paint);
        cv.drawLine(cropRect.right + hwid / 2, cropRect.bottom, cropRect.right - hlen, cropRect.bottom, paint);
        cv.drawLine(cropRect.right, cropRect.bottom, cropRect.right, cropRect.bottom - vlen, paint);
    }

    private void prepareBuffers() {
        // Runs each time crop mode is entered. The current bitmap is redrawn into an RGB_565 copy,
        // which drops alpha, and the old one is recycled. The overlay is then allocated to the
        // same size.
        if (bitmap == null) return;

        // 오버레이 비트맵 준비
        recycleBitmap(overlayBitmap);
        overlayBitmap = null;

        // copy bitmap into an RGB_565 bitmap
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        bitmap = bmp;
        overlayBitmap = Bitmap.createBitmap(bmp.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * 비트맵을 안전하게 해제
     */
    private void recycleBitmap(Bitmap bmp) {
        // Does not null the field. After leaving crop mode overlayBitmap stays set but recycled,
        // which is why the draw paths check isRecycled.
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
    }

    /**
     * Both layers are drawn at 0,0 under the same matrix, so the overlay lines up with the image
     * pixel for pixel.
     */
    private void drawImageWithOverlay(Canvas canvas) {
        if (bitmap == null)
            return;

        // 확장 이미지 출력
        canvas.drawBitmap(bitmap, 0,  0,null);

        // 오버레이 출력
        if (overlayBitmap != null && !overlayBitmap.isRecycled())
            canvas.drawBitmap(overlayBitmap, 0,  0,null);
    }

    private void drawImage(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        canvas.drawBitmap(bitmap, 0,  0,null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the overlay is released here. The bitmap is left alone.
        super.onDetachedFromWindow();

        // 메모리 해제
        recycleBitmap(overlayBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!ready) return;

        int state = canvas.save();
        // From here on drawing uses bitmap coordinates.
        canvas.concat(imageMatrix);

        // 애니메이션 처리
        boolean updated = false;
        // The animation advances one step per frame. invalidate below keeps frames coming until it
        // ends.
        if (isAnimating()) {
            stepAnimation();
            updated = true;
        }

        switch (viewMode) {
            case MODE_IMAGE:
                drawImage(canvas);
                break;
            case MODE_CROP:
                drawImageWithOverlay(canvas);
                break;
        }

        canvas.restoreToCount(state);

        if (updated) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only real size changes to a non-zero size refit the image.
        if (oldw != w || oldh != h) {
            if (w != 0 && h != 0) {
                recomputeMatrix();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the rest of the gesture, even outside
        // crop mode.
        if (viewMode == MODE_CROP)
            handleTouch(event);
        return true;
    }

    protected float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance in view pixels. Example: (0,0) to (6,8) gives 10.
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public void refreshCrop() {
        if (cropController == null) return;

        // The controller resets its own state, and the overlay is then redrawn from it.
        cropController.reset();
        refresh();
    }

    /**
     * Linear 250 ms interpolation of translation and scale only. Skew and perspective come from
     * targetMatrix unchanged. Past 250 ms the end matrix is applied exactly.
     */
    public void stepAnimation() {
        long t = System.currentTimeMillis();
        long e = t - animationState.startTime;
        if (e > 250L) {
            imageMatrix.set(animationState.matrix);
            animationState.reset();
        }
        else {
            // Each frame starts from the fixed start matrix, not the current imageMatrix. Example:
            // at 125 ms a translation going from 0 to 100 is set to 50.
            float v[] = new float[9];
            float tv[] = new float[9];

            targetMatrix.getValues(v);
            animationState.matrix.getValues(tv);

            // interpolate
            v[Matrix.MTRANS_X] += (tv[Matrix.MTRANS_X] - v[Matrix.MTRANS_X]) * e / 250.0f;
            v[Matrix.MTRANS_Y] += (tv[Matrix.MTRANS_Y] - v[Matrix.MTRANS_Y]) * e / 250.0f;
            v[Matrix.MSCALE_X] += (tv[Matrix.MSCALE_X] - v[Matrix.MSCALE_X]) * e / 250.0f;
            v[Matrix.MSCALE_Y] += (tv[Matrix.MSCALE_Y] - v[Matrix.MSCALE_Y]) * e / 250.0f;

            imageMatrix.setValues(v);
        }
    }

    public void updateOverlay() {
        // Outside crop mode nothing is drawn into the overlay.
        if (viewMode == MODE_CROP) {
            drawCropOverlay();
        }
    }

    public void refresh() {
        updateOverlay();
        invalidate();
    }

    public void setCurrentModeForCropEdit(int newmode) {
        // Same as setCurrentMode except that entering crop mode does not draw the overlay or
        // invalidate, so the caller has to call refresh.
        viewMode = newmode;

        switch (newmode) {
            case MODE_IMAGE : {
                recycleBitmap(overlayBitmap);
            }
            break;

            case MODE_CROP : {
                faceDetected = false;

                prepareBuffers();
            }
            break;
        }
    }

    public void setCurrentMode(int newmode) {
        // Entering crop mode rebuilds the buffers and draws the overlay at once. Leaving it frees
        // only the overlay.
        viewMode = newmode;

        switch (newmode) {
            case MODE_IMAGE : {
                recycleBitmap(overlayBitmap);
            }
            break;

            case MODE_CROP : {
                faceDetected = false;

                prepareBuffers();
                updateOverlay();
            }
            break;
        }

        invalidate();
    }

    /**
     * Static bridges that the anonymous listener and thread classes below call.
     */
    static void resetCropRectOf(HPhotoView target) {
        target.resetCropRect();
    }

    static Rect clampRectOf(HPhotoView target, int w, int h, Rect src) {
        return target.clampRect(w, h, src);
    }

    /**
     * The result lies inside [0, w] by [0, h], with right and bottom exclusive, and is at least 1
     * px on each axis. Example: w 100, left 150, right 200 gives 98 to 100.
     */
    private Rect clampRect(int w, int h, Rect src) {

        Rect dst = new Rect(src);

        if (dst.left < 0) dst.left = 0;
        // With w below 2 this sets left to a negative value, so the stated range only holds for at
        // least 2x2.
        if (dst.left >= w - 1) dst.left = w - 2;
        if (dst.top < 0) dst.top = 0;
        if (dst.top >= h - 1) dst.top = h - 2;
        if (dst.right <= dst.left) dst.right = dst.left + 1;
        if (dst.right > w) dst.right = w;
        if (dst.bottom <= dst.top) dst.bottom = dst.top + 1;
        if (dst.bottom > h) dst.bottom = h;

        return dst;
    }

    /**
     * Stays at -1,-1 until setOriginalSize runs. saveCroppedImage reads it to scale the crop.
     */
    Point originalSize = new Point(-1, -1);
    public void setOriginalSize(Point orig) {
        originalSize.set(orig.x, orig.y);
    }

    public boolean isAnimating() {
        if (animationState == null) return false;
        // A non-zero start time marks an animation in progress.
        return animationState.startTime != 0;
    }

    public interface DetectCallback {
        void onDetectResult(boolean found);
    }
    /**
     * Runs asynchronously, and the callback fires from one of the two listeners. The bitmap must
     * be set. The detector is closed in both listeners.
     */
    public void detectFaces(final DetectCallback callback) {
        final long startTime = System.currentTimeMillis();

        // detect face and set crop region
        final InputImage image = InputImage.fromBitmap(bitmap, 0);

        final FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .h(1)
                        .a();

        final FaceDetector detector = FaceDetection.getClient(options);
        detector.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(@NonNull List<Face> results) {
                        detector.close();
                        faceDetected = true;

                        // When no face is found the centred default crop is used and false is
                        // reported. faceDetected is still set to true on this path.
                        if (results == null || results.size() == 0) {
                            resetCropRectOf(HPhotoView.this);
                            faceDetected = true;
                            callback.onDetectResult(false);
                            return;
                        }

                        // Each face is ranked by the distance from its c() rectangle's centre to
                        // half of image.o() and image.k(). The search starts at their product as a
                        // large first bound.
                        PointF baseRegionCenter = new PointF();
                        baseRegionCenter.set(image.o() / 2.f, image.k() / 2.f);

                        PointF rgnCenter = new PointF();

                        double dist = (double) image.o() * image.k();
                        double _dist;
                        int index = 0;
                        for (int i = 0; i < results.size(); i++) {
                            Face face = results.get(i);
                            rgnCenter.set(face.c().centerX(), face.c().centerY());
                            _dist = Math.sqrt(Math.pow(baseRegionCenter.x - rgnCenter.x, 2) + Math.pow(baseRegionCenter.y - rgnCenter.y, 2));
                            // The strict comparison keeps the earlier face when two are equally
                            // close.
                            if (dist > _dist) {
                                index = i;
                                dist = _dist;
                            }
                        }

                        Face face = results.get(index);
                        int left = face.c().left;
                        int top = face.c().top;
                        int width = face.c().width();
                        int height = face.c().height();
                        // Only the controller receives the face region. The local cropRect is not
                        // changed here.
                        cropController.setFaceRegion(left, top, width, height);
                        faceDetected = true;
                        callback.onDetectResult(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        detector.close();

                        // A failed detection also resets to the default crop, but clears
                        // faceDetected.
                        resetCropRectOf(HPhotoView.this);
                        faceDetected = false;
                        callback.onDetectResult(false);
                    }
                });
    }

    public interface SaveCallback {
        void onSaveResult(boolean success);
    }
    /**
     * Returns false at once when an argument or the bitmap is missing. Otherwise it returns true
     * and reports the result later on the UI thread. cropController must be non-null.
     */
    public boolean saveCroppedImage(final Activity activity, final Uri imageUri, final com.bumptech.glide.load.g_2 signature, final String destPath, final SaveCallback callback) {
        if (activity == null || imageUri == null || bitmap == null || destPath == null)
            return false;

        // The longest screen side decides the output size.
        Point p = AppConfig.getScreenTargetSize(activity, true);
        final int maxLength = Math.max(p.x, p.y);

        final RectF crop = cropController.cropRect;

        new Thread(new Runnable() {
            public void run() {
                Bitmap cropped = null;

                // trans view coord. -> original coord
                float rate = originalSize.x / (float)bitmap.getWidth();
                RectF to = new RectF();
                to.left = crop.left * rate;
                to.top = crop.top * rate;
                to.right = crop.right * rate;
                to.bottom = crop.bottom * rate;

                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float longSide;
                float shortSide;
                float gliderRate;
                // The full decode size is chosen so the crop's longer side comes out at maxLength.
                // Example: original 4000x3000, crop 2000 wide and maxLength 1920 give width 3840,
                // height 2880 and gliderRate 0.96.
                if (to.width() >= to.height()) {
                    longSide = originalSize.x;
                    shortSide = originalSize.y;

                    width = longSide * maxLength / to.width();
                    height = shortSide * width / longSide;
                    gliderRate = width / longSide;
                } else {
                    longSide = originalSize.y;
                    shortSide = originalSize.x;
                    height = longSide * maxLength / to.height();
                    width = shortSide * height / longSide;
                    gliderRate = height / longSide;
                }

                // Moves the crop into the pixel space of the decoded image.
                to.left *= gliderRate;
                to.top *= gliderRate;
                to.right *= gliderRate;
                to.bottom *= gliderRate;

                // The Glide request is built with ARGB_8888 preferred, the given signature and the
                // computed width and height. future.get below blocks this worker thread until the
                // decode ends.
                Future<Bitmap> future = Glide.with(activity)
                        .w()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .M0(signature)
                        .load(imageUri)
                        .X1((int) width, (int) height);

                try {
                    Bitmap shrinked = future.get();

                    // sanity check == clamp
                    Rect clampedRegion = new Rect();
                    clampedRegion.set((int) to.left, (int) to.top, (int) to.right, (int) to.bottom);
                    clampedRegion = clampRectOf(HPhotoView.this, shrinked.getWidth(), shrinked.getHeight(), clampedRegion);
                    // Cuts a subregion unless the region covers the whole decoded image, in which
                    // case an immutable copy is made.
                    if (clampedRegion.left != 0 || clampedRegion.top != 0 || clampedRegion.right != shrinked.getWidth() || clampedRegion.bottom != shrinked.getHeight()) {
                        cropped = Bitmap.createBitmap(shrinked, clampedRegion.left, clampedRegion.top, clampedRegion.width(), clampedRegion.height());
                    } else {
                        cropped = shrinked.copy(Bitmap.Config.ARGB_8888, false);
                    }

                    // WebP is chosen when "webp" appears anywhere in the path, otherwise JPEG.
                    boolean webp = destPath.contains("webp");
                    if (webp) {
                        ImageFileUtil.saveWebp(destPath, cropped);
                    } else {
                        ImageFileUtil.saveJpeg(destPath, cropped);
                    }

                    if (cropped != null) {
                        cropped.recycle();
                    }

                    // Success is posted to the UI thread after the file is written.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSaveResult(true);
                        }
                    });

                } catch (ExecutionException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSaveResult(false);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSaveResult(false);
                        }
                    });
                }
            }
        }).start();

        return true;
    }

    /**
     * Fits the whole bitmap inside the view and centres it. Example: a 1080x1920 view and a
     * 1000x500 bitmap translate by (40,710), then scale by min(1.08,3.84)=1.08 around (540,960),
     * so the image shows at 1080x540.
     */
    public void recomputeMatrix() {
        if (getWidth() == 0 || getHeight() == 0) return;
        if (bitmap == null) return;

        int rcvrWidth = getWidth();
        int rcvrHeight = getHeight();

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        LogUtil.i("recompute Matrix mBitmapBase [%d/%d], view [%d/%d]", bmWidth, bmHeight, rcvrWidth, rcvrHeight);

        Matrix m = new Matrix();
        m.reset();

        // calc top:left position with base bitmap size
        m.postTranslate(getWidth() / 2 - this.bitmap.getWidth() / 2,
                getHeight() / 2 - this.bitmap.getHeight() / 2);

        // fit the bitmap into the view
        float  scale = Math.min((float)rcvrWidth / bmWidth, (float)rcvrHeight / bmHeight);
        m.postScale(scale, scale, rcvrWidth / 2, rcvrHeight / 2);

        // set or start animation
        if (animationEnabled) {
            // Animates from the current matrix to the fitted one.
            startMatrixAnimation(m);
        } else {
            imageMatrix.set(m);
            targetMatrix.set(m);
        }

        // ready is set even while an animation is still running, so onDraw steps through it.
        ready = true;
    }
}
