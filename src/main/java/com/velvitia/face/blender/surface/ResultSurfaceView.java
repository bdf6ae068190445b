/*
 * Holds the working bitmaps of a face blend and hands rendering, touch and slider input to a
 * single tool object chosen by display mode. setMorphBase must come first: it builds the base
 * texture, the blank render target and a copy of the face data, which setTargetMorphInfo then uses
 * to align the target face and create both shader paints. setCurrentDM discards the current tool
 * and builds a new one from those fields, so it has to run after the morph data is set. The shared
 * matrix is both the view transform and the lock that guards tool rendering, bitmap swaps and
 * drawing in onDraw.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.ProcessActivity;
import com.velvitia.face.blender.R;
import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;
import com.velvitia.face.blender.util.ImageFileUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultSurfaceView extends ZoomRotateView {
    public static final String LOG_TAG = " [ ResultSurfaceView ] ";

    public static final int DISPLAY_MODE_0 = 0;
    public static final int DISPLAY_MODE_1 = 1;
    public static final int DISPLAY_MODE_2 = 2;
    public static final int DISPLAY_MODE_3 = 3;
    public static final int DISPLAY_MODE_4 = 4;
    public static final int DISPLAY_MODE_5 = 5;
    public static final int DISPLAY_MODE_6 = 6;
    public static final int DISPLAY_MODE_7 = 7;
    public static final int DISPLAY_MODE_8 = 8;
    public static final int DISPLAY_MODE_9 = 9;
    public static final int DISPLAY_MODE_10 = 10;
    public static final int DISPLAY_MODE_11 = 11;
    public static final int DISPLAY_MODE_12 = 12;
    public static final int DISPLAY_MODE_13 = 13;
    public static final int DISPLAY_MODE_20 = 20;

    /**
     * Layout modes steer recomputeMatrix: the value 2 (B and C both hold it) fits the view to
     * layoutBitmap when one exists, and any other value fits sourceBitmap.
     */
    public static final int LAYOUT_MODE_A = 1;
    public static final int LAYOUT_MODE_B = 2;
    public static final int LAYOUT_MODE_C = 2;

    public FaceMesh morphBase = null;
    /**
     * Set by setTargetMorphInfo and cleared and nulled by applyTargetMorph, so mesh tools built
     * afterwards receive null as the target.
     */
    private FaceMesh targetMorphInfo = null;

    /**
     * Inverse of the view matrix, refreshed only in fitToView and getCurrentScreenBitmap;
     * toImagePoint relies on it.
     */
    Matrix inverseMatrix = new Matrix();
    /**
     * Maps target-face coordinates onto the base face: scale, then rotation, then translation,
     * built in setTargetMorphInfo.
     */
    Matrix targetMatrix = new Matrix();

    /**
     * Mirror-tiled shader paints over morphBitmap and the target bitmap, recreated on each
     * setTargetMorphInfo call that has a base.
     */
    Paint basePaint = null;
    Paint targetPaint = null;

    /**
     * Blank ARGB render target of the base size, created in setMorphBase; the tools draw into it
     * and drawSource shows it.
     */
    Bitmap sourceBitmap = null;
    /**
     * Either the collage built by buildCollage or a plain copy of sourceBitmap made on entry to
     * display mode 9.
     */
    Bitmap layoutBitmap = null;

    /**
     * RGB_565 copy of the base mesh image, used as the base shader texture and overwritten with
     * the rendered result by applyTargetMorph.
     */
    Bitmap morphBitmap = null;

    FaceInfo faceInfo = null;
    EditCallback editCallback = null;
    int displayMode = DISPLAY_MODE_0;

    long drawStartTime = 0;

    boolean onlyShape = false;

    float minAlpha = 0.5f;
    float maxAlpha = 0.8f;

    Bitmap spareBitmap = null;
    Canvas spareCanvas = null;
    List<Path> pathList = new ArrayList<Path>();
    Path path = new Path();
    boolean pendingRedraw = false;
    PointF touchPoint = new PointF();

    BaseTransformTool currentState = null;
    FaceParams layoutParams = new FaceParams();

    /**
     * Pass-through flag forwarded to PathBrushTool; mode 5 resets it to false when building the
     * tool.
     */
    public boolean animating = false;

    int layoutMode = LAYOUT_MODE_A;

    ProcessActivity activity = null;

    public ResultSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultSurfaceView(Context context) {
        super(context);
    }

    public ResultSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The builder is picked by the activity's item count plus one: 2 items use buildCollage3, 9
     * use buildCollage10, and any other count, including 0, 1 or more than 9, falls back to
     * buildCollage2. The old layout is recycled and replaced under the matrix lock so onDraw never
     * draws a recycled bitmap, then the view is refitted because layout mode 2 fits to the new
     * layout's size.
     */
    public void buildCollage(final Context context) {
        Bitmap result = null;
        Bitmap source = null;

        int bmpCount = activity.Y0().size();

        source = sourceBitmap;

        switch (bmpCount) {
        case 2:
            result = CollageSurface.buildCollage3(activity, source, context);
            break;
        case 3:
            result = CollageSurface.buildCollage4(activity, source, context);
            break;
        case 4:
            result = CollageSurface.buildCollage5(activity, source, context);
            break;
        case 5:
            result = CollageSurface.buildCollage6(activity, source, context);
            break;
        case 6:
            result = CollageSurface.buildCollage7(activity, source, context);
            break;
        case 7:
            result = CollageSurface.buildCollage8(activity, source, context);
            break;
        case 8:
            result = CollageSurface.buildCollage9(activity, source, context);
            break;
        case 9:
            result = CollageSurface.buildCollage10(activity, source, context);
            break;
        default:
            result = CollageSurface.buildCollage2(activity, source, context);
            break;
        }

        synchronized (matrix) {
            recycleBitmap(layoutBitmap);
            layoutBitmap = result;

            if (currentState != null) {
                currentState.setOverlayBitmap(result);
            }
        }

        recomputeMatrix();

        invalidate();
    }

    public FacePart getSelectedPart() {
        if (currentState instanceof PartBalanceDrawer) {
            return ((PartBalanceDrawer) currentState).getSelectedPart();
        } else {
            return FacePart.NONE;
        }
    }

    public void setPartHighlighted(boolean hig) {
        if (currentState == null) {
            return;
        }
        if (currentState instanceof PartBalanceDrawer) {
            ((PartBalanceDrawer) currentState).setHighlighted(hig);
            invalidate();
        }
    }

    public void applyFilter(int n) {
        if (currentState == null) {
            return;
        }
        if (currentState instanceof FilterSurface) {
            ((FilterSurface) currentState).applyFilter(n);
        }
    }

    public void setSelectedPart(FacePart part) {
        if (currentState instanceof PartBalanceDrawer) {
            ((PartBalanceDrawer) currentState).setSelectedPartChecked(part);

            invalidate();
        }
    }

    /**
     * Places the source into a codeValue-square preview so that it covers the square, centred. For
     * a 400x200 source and a 100 square, the translation is (-150,-50) and the scale is max(0.25,
     * 0.5) = 0.5 about the centre, giving 200x100: the height fills the square and the extra width
     * is cropped.
     */
    public void makeFilterPreview(String command, int[] pixeloutCount) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        Bitmap preview = Bitmap.createBitmap(AppConfig.codeValue,
                AppConfig.codeValue, Bitmap.Config.ARGB_8888);
        Matrix tempMat = new Matrix();

        // first extend bitmap to fit target.
        tempMat.postTranslate(preview.getWidth() / 2 - sourceBitmap.getWidth()
                / 2, preview.getHeight() / 2 - sourceBitmap.getHeight() / 2);

        float scaleRate = Math.max(
                (float) preview.getWidth() / sourceBitmap.getWidth(),
                (float) preview.getHeight() / sourceBitmap.getHeight());
        tempMat.postScale(scaleRate, scaleRate, preview.getWidth() / 2,
                preview.getHeight() / 2);

        Canvas tempCanvas = new Canvas(preview);
        tempCanvas.save();
        tempCanvas.concat(tempMat);
        tempCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        tempCanvas.restore();
        AppConfig.getProcessor().makeFilterPreview(preview, command,
                pixeloutCount);
    }

    // . Forces the mode to be rebuilt by resetting it before switching to DISPLAY_MODE_1
    public void resetDisplayMode() {
        displayMode = DISPLAY_MODE_0;
        setCurrentDM(DISPLAY_MODE_1);
    }

    private void releaseCurrentState() {
        if (currentState != null) {
            currentState.releaseBitmaps();
            currentState = null;
        }
    }

    /**
     * Copies morphActive back into onlyShape after the tool resets, so the view flag matches the
     * tool; for a collage it also takes the template index as the layout mode.
     */
    public void resetState() {
        if (currentState != null) {
            currentState.reset();
            onlyShape = currentState.morphActive;

            if (currentState instanceof CollageSurface) {
                layoutMode = ((CollageSurface) currentState).templateIndex;
            }
        }
    }

    /**
     * Draws the app name right-aligned twice, black and then light gray one pixel up and left,
     * giving a shadow. textY is half of ascent plus descent, so subtracting it puts the text's
     * vertical middle 16 pixels above the bottom: with ascent -20 and descent 5, textY is -7.5,
     * the baseline is at height-8.5 and the middle is at height-16.
     */
    private void drawWatermark(Canvas canvas, int canvasWidth, int canvasHeight) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(22.0f);
        textPaint.setAlpha(200);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.BLACK);

        float textY = (textPaint.descent() + textPaint.ascent()) / 2;

        float xPos = canvasWidth - 9;
        float yPos = canvasHeight - (16 + (textY));

        canvas.drawText(getResources().getString(R.string.app_name), xPos, yPos,
                textPaint);

        textPaint.setColor(Color.LTGRAY);

        xPos = canvasWidth - 10;
        yPos = canvasHeight - (17 + (textY));

        canvas.drawText(getResources().getString(R.string.app_name), xPos, yPos,
                textPaint);
    }

    /**
     * Returns null when no tool is active; otherwise writes a JPEG and returns the same fileName.
     */
    public String saveCollage(final String fileName) {
        BaseTransformTool state = currentState;
        if (state == null)
            return null;

        final Bitmap screenBitmap = state.getDisplayBitmap();

        // The output is square on the longer side of the displayed image, so a 600x800 display
        // gives an 800x800 canvas.
        int maxLen = Math.max(screenBitmap.getWidth(), screenBitmap.getHeight());

        Bitmap result = Bitmap.createBitmap(maxLen, maxLen,
                Bitmap.Config.ARGB_8888);

        // The background is a half-size copy of the source, blurred by the processor and then
        // scaled to cover the whole square, as in makeFilterPreview.
        Bitmap scaled = Bitmap.createScaledBitmap(sourceBitmap,
                sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, true);

        AppConfig.getProcessor().BBlur(scaled, 15);

        Matrix noti = new Matrix();
        noti.postTranslate(result.getWidth() / 2 - scaled.getWidth() / 2,
                result.getHeight() / 2 - scaled.getHeight() / 2);

        float scale = Math.max((float) result.getWidth() / scaled.getWidth(),
                (float) result.getHeight() / scaled.getHeight());
        noti.postScale(scale, scale, result.getWidth() / 2,
                result.getHeight() / 2);

        Canvas canvas = new Canvas(result);

        canvas.save();
        canvas.concat(noti);
        canvas.drawBitmap(scaled, 0, 0, null);
        canvas.restore();
        recycleBitmap(scaled);

        // The display image is centred along the axis with spare room: 600x800 in 800x800 is drawn
        // at x = 100, y = 0, and a wide image is centred vertically instead.
        if (result.getWidth() > screenBitmap.getWidth()) {
            canvas.drawBitmap(screenBitmap,
                    (result.getWidth() - screenBitmap.getWidth()) / 2, 0, null);
        } else {
            canvas.drawBitmap(screenBitmap, 0,
                    (result.getHeight() - screenBitmap.getHeight()) / 2, null);
        }

        drawWatermark(canvas, result.getWidth(), result.getHeight());

        // The result is recycled right after saving, so only the file persists.
        ImageFileUtil.saveJpeg(fileName, result);

        recycleBitmap(result);

        return fileName;
    }

    public void commitPaths() {
        if (currentState == null) {
            return;
        }

        if (currentState instanceof PathBrushTool) {
            PathBrushTool tool = (PathBrushTool) currentState;
            synchronized (matrix) {
                tool.commitPaths();
            }
        }
    }

    public void disablePassThrough() {
        animating = false;
        if (currentState != null) {
            if (currentState instanceof PathBrushTool) {
                ((PathBrushTool) currentState).setPassThrough(false);
            }
        }
    }

    public void setBrushMode(int mode) {
        if (currentState == null) {
            return;
        }

        if (currentState instanceof PathBrushTool) {
            ((PathBrushTool) currentState).setMode(mode);
            invalidate();
        }
    }

    /**
     * Returns at once when the mode is unchanged, so resetDisplayMode first sets 0 to force a
     * rebuild. Each handled mode frees the old tool's bitmaps and builds a new tool that shares
     * this view, the matrix, sourceBitmap and the callback. Modes 1, 2, 3, 5, 8 and 12 feed it the
     * current morph fields; modes 9, 10 and 11 feed it layoutMode and layoutBitmap. Any other
     * value only stores the mode and keeps the old tool.
     */
    public void setCurrentDM(int displayMode) {
        if (this.displayMode == displayMode) { // . 바뀌어진 displayMode가 같은 경우..
            return;
        }

        this.displayMode = displayMode;
        switch (this.displayMode) {
        case DISPLAY_MODE_1: {
            releaseCurrentState();

            currentState = new LoggingMeshSurface(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            renderCurrentState();
            break;
        }

        case DISPLAY_MODE_2: {
            releaseCurrentState();

            currentState = new AlphaMeshSurface(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            // Only this mode starts a transition (argument 600) before the first render; onDraw
            // then steps it while isAnimating is true.
            currentState.startTransition(600);

            renderCurrentState();
            break;
        }
        case DISPLAY_MODE_3: {
            releaseCurrentState();

            currentState = new MeshMorphState(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            renderCurrentState();
            break;
        }

        case DISPLAY_MODE_5: {
            releaseCurrentState();

            animating = false;

            currentState = new PathBrushTool(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            ((PathBrushTool) currentState).setPassThrough(animating);

            renderCurrentState();
            break;
        }
        case DISPLAY_MODE_8: {

            releaseCurrentState();

            currentState = new MeshBlendSurface(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            renderCurrentState();
            break;
        }
        case DISPLAY_MODE_9: {
            // A plain layout needs an overlay, so without a collage the source is copied into a
            // new layoutBitmap of the same size.
            if (layoutBitmap == null) {
                layoutBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas spareCanvas = new Canvas(layoutBitmap);
                spareCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            }

            releaseCurrentState();

            currentState = new PlainSurface(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setDisplayMode(layoutMode);

            currentState.setOverlayBitmap(layoutBitmap);

            // Refit after the overlay is set, because with layout mode 2 the fit follows
            // layoutBitmap's size.
            recomputeMatrix();

            renderCurrentState();

            break;
        }
        case DISPLAY_MODE_10: {
            releaseCurrentState();

            currentState = new CollageSurface(this, matrix, sourceBitmap,
                    editCallback);
            currentState.setDisplayMode(layoutMode);
            currentState.setOverlayBitmap(layoutBitmap);
            ((CollageSurface) currentState).setActivity(activity);
            ((CollageSurface) currentState).setStyle(2);
            // Collage mode always fits to layoutBitmap; fitToView returns without change when it
            // is null.
            fitToView(layoutBitmap);

            renderCurrentState();

            break;
        }
        case DISPLAY_MODE_11: {
            releaseCurrentState();

            currentState = new FilterSurface(this, matrix, sourceBitmap,
                    editCallback);
            currentState.setDisplayMode(layoutMode);
            currentState.setOverlayBitmap(layoutBitmap);

            renderCurrentState();

            break;
        }
        case DISPLAY_MODE_12: {
            releaseCurrentState();

            currentState = new PartBalanceDrawer(this, matrix, sourceBitmap,
                    editCallback);

            currentState.setMorphInfo(morphBase, targetMorphInfo, targetMatrix,
                    basePaint, targetPaint, faceInfo, onlyShape, layoutParams);

            renderCurrentState();

            break;
        }

        default:
            break;
        }

        invalidate();
    }

    public void setup(EditCallback cb, ProcessActivity ht) {
        editCallback = cb;
        activity = ht;
    }

    /**
     * Types 1 to 4 set level, amount, offset and size; any other type changes nothing but still
     * re-renders and invalidates.
     */
    public void setLayoutParam(int val, int type) {

        switch (type) {
        case 1: {
            layoutParams.level = val;
            break;
        }
        case 2: {
            layoutParams.amount = val;
            break;
        }
        case 3: {
            layoutParams.offset = val;
            break;
        }
        case 4: {
            layoutParams.size = val;
        }
        default:
            break;
        }

        refreshState();

        invalidate();
    }

    public void refreshState() {
        if (currentState == null) {
            return;
        }

        synchronized (matrix) {
            // . get the path rendered
            currentState.renderPaths();
        }

        invalidate();
    }

    /**
     * Only the displayMode field becomes 4 and the current tool stays; because the field no longer
     * matches, a later setCurrentDM call with another mode will rebuild.
     */
    public void clearPaths() {
        synchronized (matrix) {
            pathList.clear();
            setDrawStatus(DISPLAY_MODE_4);
        }

        invalidate();
    }

    private void recomputeMatrix() {
        if (layoutBitmap != null && layoutMode == LAYOUT_MODE_B) {
            fitToView(layoutBitmap);
        } else {
            fitToView(sourceBitmap);
        }
    }

    // . Centers the bitmap in the view and scales it to fit inside
    private void fitToView(final Bitmap srcBitmap) {
        if (viewWidth == 0 || viewHeight == 0 || srcBitmap == null) {
            return;
        }

        matrix.reset();

        // keep position
        float viewCenterX = viewWidth / 2;
        float viewCenterY = viewHeight / 2;

        float latestCenterX = srcBitmap.getWidth() / 2;
        float latestCenterY = srcBitmap.getHeight() / 2;

        float dx = viewCenterX - latestCenterX;
        float dy = viewCenterY - latestCenterY;

        matrix.postTranslate(dx, dy);

        // keep scale
        float scaleX = (float) viewWidth / srcBitmap.getWidth();
        float scaleY = (float) viewHeight / srcBitmap.getHeight();
        float scale = Math.min(scaleX, scaleY);

        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);

        // The inverse feeds toImagePoint, and savedMatrix gets a copy of the fitted transform.
        matrix.invert(inverseMatrix);

        savedMatrix.set(matrix);

        LogUtil.log("recomputeMatrix!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

    }

    /**
     * Maps a view point to bitmap coordinates with the inverse stored at the last fit or screen
     * capture.
     */
    private PointF toImagePoint(final float x, final float y) {
        float[] point = { x, y };

        inverseMatrix.mapPoints(point);

        return new PointF(point[0], point[1]);
    }

    public void commitState() {
        if (currentState == null) {
            return;
        }

        synchronized (matrix) {
            currentState.commit();

            if (currentState instanceof CollageSurface) {
                // Keeps layoutMode in step with the style the collage tool committed.
                layoutMode = ((CollageSurface) currentState).displayMode;
            }
        }
    }

    private void renderCurrentState() {
        if (currentState == null) {
            return;
        }

        synchronized (matrix) {
            currentState.renderPaths();
        }
    }

    /**
     * Bakes the current render into the base: the rendered sourceBitmap is copied into morphBitmap
     * and the base vertices take the target offsets at the target's current weight. The target is
     * then cleared and dropped even when the bitmaps were unusable and nothing was baked.
     */
    public void applyTargetMorph() {
        if (targetMorphInfo == null) {
            return;
        }

        synchronized (matrix) {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {

                if (morphBitmap != null && !morphBitmap.isRecycled()) {
                    Canvas spareCanvas = new Canvas(morphBitmap);
                    spareCanvas.drawBitmap(sourceBitmap, 0, 0, null);

                    morphBase.applyOffsetToVertices(targetMorphInfo, faceInfo,
                            targetMatrix, targetMorphInfo.savedScale);
                }
            }

            targetMorphInfo.clearAll();
            targetMorphInfo = null;
        }
    }

    private void resetLayoutParams() {
        layoutParams.reset();
    }

    public void logDisplayMode() {
        new StringBuilder().append(" ==> currentDM : ").append(displayMode);
    }

    protected void recycleBitmap(final Bitmap p) {
        if (p != null && !p.isRecycled()) {
            p.recycle();
        }
    }

    /**
     * Stores the flag and pushes it to the tool as morphActive, re-rendering under the lock so the
     * bitmap reflects it before the redraw.
     */
    public void setOnlyShape(final boolean isOnlyShape) {
        onlyShape = isOnlyShape;

        if (currentState != null) {
            currentState.setMorphActive(isOnlyShape);

            synchronized (matrix) {
                currentState.renderPaths();
            }
        }

        invalidate();
    }

    @Override
    protected void onSizeChanged(final int width, final int height,
            final int oldw, final int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Refits only on a real size change with both sides nonzero, so a zero-sized layout pass
        // leaves the matrix as it is.
        if (oldw != width || oldh != height) {
            if (width == 0 || height == 0) {
                return;
            }

            recomputeMatrix();
        }
    }

    /**
     * The mode is always stored, but the view is restyled and refitted only for a collage tool:
     * mode 2 fits to layoutBitmap, any other to sourceBitmap.
     */
    public void setCurrentLayoutMode(int newMode) {
        layoutMode = newMode;

        if (currentState == null) {
            return;
        }

        if (currentState instanceof CollageSurface) {
            ((CollageSurface) currentState).setStyle(newMode);

            if (newMode != 2) {
                fitToView(sourceBitmap);
            } else {
                fitToView(layoutBitmap);
            }

            invalidate();
        }
    }

    /**
     * Changes only the mode field, without building a tool; entering mode 2 also records the start
     * time.
     */
    public void setDrawStatus(final int mode) {
        if (mode == DISPLAY_MODE_2) {
            drawStartTime = System.currentTimeMillis();
        }

        displayMode = mode;
    }

    /**
     * Calls releaseBitmaps first, so any collage or layout bitmap is dropped together with the old
     * base. The mesh bitmap is copied into RGB_565 and then released by the mesh, so
     * morphBase.bitmap must not be used after this. sourceBitmap starts blank at the same size,
     * and faceInfo becomes a copy of the mesh's face data.
     */
    public void setMorphBase(final FaceMesh mesh) {
        synchronized (matrix) {
            morphBase = mesh;

            releaseBitmaps();

            morphBitmap = Bitmap.createBitmap(
                    morphBase.bitmap.getWidth(),
                    morphBase.bitmap.getHeight(),
                    Bitmap.Config.RGB_565
            );
            Canvas spareCanvas = new Canvas(morphBitmap);
            spareCanvas.drawBitmap(morphBase.bitmap, 0, 0, null);

            morphBase.releaseBitmap();

            sourceBitmap = Bitmap.createBitmap(morphBitmap.getWidth(),
                    morphBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            faceInfo = null;
            faceInfo = new FaceInfo(mesh.faceInfo);

            recomputeMatrix();
        }
    }

    public void setProgress(final int pValue) {
        if (currentState == null) {
            return;
        }

        synchronized (matrix) {
            // Slider value goes to the tool's setSize; for MeshMorphState, 75 becomes a weight of
            // 0.75.
            currentState.setSize(pValue);
        }

        invalidate();

    }

    /**
     * Without a base this only stores the mesh and leaves targetMatrix and both paints untouched;
     * setMorphBase must run first for alignment.
     */
    public void setTargetMorphInfo(final FaceMesh mesh) {
        synchronized (matrix) {
            targetMorphInfo = mesh;

            if (morphBase != null) {
                resetLayoutParams();

                // The scale is the ratio of the distances between landmarks 33 and 43 in each
                // face: a distance of 120 on the base against 80 on the target gives 1.5.
                double distBase = faceInfo.distance(33, 43);

                double distTarget = targetMorphInfo.faceInfo.distance(33, 43);

                targetMatrix.reset();

                float scale = (float) (distBase / distTarget);

                targetMatrix.postScale(scale, scale);

                PointF basePointMid = new PointF(faceInfo.centerPoint.x,
                        faceInfo.centerPoint.y);

                PointF targetPointMid = new PointF(
                        targetMorphInfo.faceInfo.centerPoint.x,
                        targetMorphInfo.faceInfo.centerPoint.y);

                double baseAngle = morphBase.faceInfo.angle;
                double targetAngle = targetMorphInfo.faceInfo.angle;

                // The rotation brings the target's angle to the base's; the base angle is read
                // from morphBase's face data and the centre from the copied faceInfo.
                double diffAngle = baseAngle - targetAngle;

                targetMatrix.postRotate((float) diffAngle, targetPointMid.x,
                        targetPointMid.y);

                // The target centre is mapped through the scale and rotation, then translated so
                // it lands exactly on the base centre.
                float[] mapPoints = {targetPointMid.x, targetPointMid.y};

                targetMatrix.mapPoints(mapPoints);

                float dx = basePointMid.x - mapPoints[0];
                float dy = basePointMid.y - mapPoints[1];

                targetMatrix.postTranslate(dx, dy);

                basePaint = null;
                basePaint = new Paint();

                // Mirror tiling makes texture coordinates that fall outside a bitmap reflect its
                // edges.
                BitmapShader baseShader = new BitmapShader(morphBitmap,
                        Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

                basePaint.setShader(baseShader);

                targetPaint = null;
                targetPaint = new Paint();

                BitmapShader targetShader = new BitmapShader(
                        targetMorphInfo.bitmap, Shader.TileMode.MIRROR,
                        Shader.TileMode.MIRROR);

                targetPaint.setShader(targetShader);
            }
        }
    }

    /**
     * Acts as a frame loop: while the tool is animating or its timer is running, each frame steps
     * it, draws and invalidates again; once both stop, drawing happens only on request. With no
     * tool, the bare source is drawn through the matrix.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (sourceBitmap == null) {
            return;
        }

        boolean stateInProgress = false;

        synchronized (matrix) {
            if (currentState != null) {
                if (currentState.isAnimating()) {
                    currentState.stepAnimation();
                    stateInProgress = true;
                } else if (currentState.isTimerRunning()) {
                    currentState.tick();
                    currentState.renderPaths();
                    stateInProgress = true;
                }

                currentState.draw(canvas);
            } else {
                drawSource(canvas);
            }
        }

        if (stateInProgress) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Always consumes the event, even with no tool, and redraws only when the tool reports a
        // change.
        if (currentState == null)
            return true;

        if (currentState.handleTouch(event)) {
            invalidate();
        }

        return true;
    }

    private void drawSource(final Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        }

        canvas.restore();
    }

    public void togglePassThrough() {
        animating = !animating;
        if (currentState != null && currentState instanceof PathBrushTool) {
            ((PathBrushTool) currentState).setPassThrough(animating);
        }
    }

    /**
     * Returns false when the tool is not a brush; otherwise returns the brush's own result, taken
     * under the lock.
     */
    public boolean undoLastPath() {
        if (currentState == null) {
            return false;
        }

        if (currentState instanceof PathBrushTool) {

            synchronized (matrix) {
                return ((PathBrushTool) currentState).undoLastPath();
            }
        }

        return false;
    }

    public void resizeTarget(final Context con) {
        if (targetMorphInfo == null) {
            return;
        }
        // After resizing, the alignment matrix and paints are rebuilt, since both depend on the
        // target bitmap and face data.
        targetMorphInfo.resizeBitmap(con);
        setTargetMorphInfo(targetMorphInfo);
    }

    /**
     * Turns stored 0–100 values into signed display text: level maps to -180..180 degrees (75
     * gives 90), amount and size are centred on 50 (70 gives 20), offset is shown as is, and any
     * other type gives an empty string.
     */
    public String getLayoutParamText(final int type) {
        if (layoutParams == null) {
            return "";
        }

        switch (type) {
        case 1:
            return String.valueOf((int) (layoutParams.level * 3.6f - 180));
        case 2:
            return String.valueOf((int) (layoutParams.amount - 50));
        case 3:
            return String.valueOf((int) (layoutParams.offset));
        case 4:
            return String.valueOf((int) (layoutParams.size - 50));
        default:
            break;
        }

        return "";
    }

    public int getLayoutParam(final int type) {
        if (layoutParams == null) {
            return 50;
        }

        switch (type) {
        case 1:
            return layoutParams.level;
        case 2:
            return layoutParams.amount;
        case 3:
            return layoutParams.offset;
        case 4:
            return layoutParams.size;
        default:
            break;
        }

        // Unknown types fall back to the level value.
        return layoutParams.level;
    }

    public boolean isOnlyShape() {
        return onlyShape;
    }

    public int getCollageMode() {
        if (currentState == null) {
            return LAYOUT_MODE_A;
        }

        if (currentState instanceof CollageSurface) {
            return ((CollageSurface) currentState).displayMode;
        }

        return LAYOUT_MODE_A;
    }

    /**
     * Each field is nulled after recycling so the null checks in onDraw and getCurrentScreenBitmap
     * treat it as absent; bitmaps held by the current tool are not touched here.
     */
    public void releaseBitmaps() {
        // Recycle bitmaps safely
        if (morphBitmap != null) {
            if (!morphBitmap.isRecycled()) {
                morphBitmap.recycle();
            }
            morphBitmap = null;
        }
        if (sourceBitmap != null) {
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
        }

        if (layoutBitmap != null) {
            if (!layoutBitmap.isRecycled()) {
                layoutBitmap.recycle();
            }
            layoutBitmap = null;
        }
    }

    public Bitmap getBitmapForSaveShare() {
        return getCurrentScreenBitmap();
    }

    /**
     * Refreshes the inverse matrix, then copies the tool's display image with the watermark into a
     * new bitmap owned by the caller. Returns null when there is no source or no tool, or when the
     * copy runs out of memory.
     */
    public Bitmap getCurrentScreenBitmap() {
        if (sourceBitmap == null || currentState == null) {
            return null;
        }

        matrix.invert(inverseMatrix);

        Bitmap bitmap = null;
        try {
            bitmap = currentState.getDisplayBitmap();
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0, 0, null);

            drawWatermark(canvas, result.getWidth(), result.getHeight());

            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean saveCurrentScreen(final String fileName) {
        Bitmap screenBitmap = getCurrentScreenBitmap();

        if (screenBitmap == null) {
            return false;
        }

        ImageFileUtil.saveJpeg(fileName, screenBitmap);

        // The capture is a fresh bitmap from getCurrentScreenBitmap, so it is recycled once
        // written.
        screenBitmap.recycle();

        return true;
    }

    /**
     * With no tool the slider reads 50; otherwise the tool's size, which MeshMorphState reports as
     * its weight times 100.
     */
    public int getProgress() {
        if (currentState == null) {
            return 50;
        }
        return currentState.getSize();
    }
}
