/*
 * Renders a two-mesh face morph whose blend weight comes straight from the to-mesh's saved scale,
 * with no animation progress involved. setMorphInfo stores the meshes, paints and morph matrix in
 * the base class and creates the mask bitmap and paint that renderPaths needs. renderPaths warps
 * the from-mesh into sourceBitmap and, unless a morph is active, composites the to-mesh through
 * the mask. draw only displays sourceBitmap through the view matrix.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;

public class LoggingMeshSurface extends BaseTransformTool {
    private static final String TAG = AppConfig.tagFor(LoggingMeshSurface.class);

    private Bitmap maskBitmap = null;
    private Paint maskPaint = null;

    public LoggingMeshSurface(View view, Matrix matrix, Bitmap origBitmap, EditCallback callback) {
        super(view, matrix, origBitmap, callback);
    }

    /**
     * Draws each (x, y) pair in fromPoints as a point, filled and stroked 1 pixel wide in the ARGB
     * colour passed as backStyle.
     */
    private void drawPoints(Canvas c, float[] fromPoints, int backStyle) {
        Paint aPaint = new Paint();
        aPaint.setColor(backStyle);
        aPaint.setStrokeWidth(1.0f);
        aPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        c.drawPoints(fromPoints, aPaint);
    }

    @Override
    public void renderPaths() {
        if (morphFrom == null || morphTo == null || fromPaint == null || toPaint == null)
            return;
        // A null mask, which setMorphInfo leaves when bitmap creation fails, also stops rendering.
        if (sourceBitmap == null || maskBitmap == null)
            return;

        // The weight is clamped to 0..1. A savedScale of 1.4 becomes 1, which gives the to-mesh
        // interpolation weight 0 and the mask alpha 255.
        double savedAlpha = morphTo.savedScale;
        if (savedAlpha > 1.0) {
            savedAlpha = 1;
        }
        if (savedAlpha < 0.0) {
            savedAlpha = 0;
        }

        float[] morphPointsFrom, morphPointsTo;

        morphPointsFrom = morphFrom.applyMatrixOffset(morphTo, faceInfo, morphMatrix,
                savedAlpha);
        morphPointsTo = morphTo.interpolateVertices(faceInfo, morphMatrix,
                1.0 - savedAlpha);

        if (morphPointsFrom == null || morphPointsTo == null) {
            return;
        }

        Canvas c = new Canvas(sourceBitmap);

        // The vertex count is the number of floats, and morphFrom.vertices supply the texture
        // coordinates for fromPaint.
        c.drawVertices(Canvas.VertexMode.TRIANGLES, morphPointsFrom.length,
                morphPointsFrom, 0, morphFrom.vertices, 0, null, 0, null, 0, 0, fromPaint);

        if (!morphActive) {
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawVertices(Canvas.VertexMode.TRIANGLES, morphPointsTo.length,
                    morphPointsTo, 0, morphTo.vertices, 0, null, 0, null, 0, 0, toPaint);

            int alpha = (int) (255 * savedAlpha);
            if (alpha > 255) alpha = 255;
            maskPaint.setAlpha(alpha);

            c.save();
            // morphMatrix maps the mesh-space mask onto the source, and restore removes that
            // transform again.
            c.concat(morphMatrix);
            c.drawBitmap(maskBitmap, 0, 0, maskPaint);
            c.restore();
        }
    }

    @Override
    public void commit() {
    }

    @Override
    public void releaseBitmaps() {
        recycleBitmap(maskBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        if (sourceBitmap == null) return;
        canvas.save();
        canvas.concat(matrix);

        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.restore();
    }

    @Override
    public void setSize(int size) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setMorphInfo(FaceMesh fromMesh, FaceMesh toMesh, Matrix matrix,
                             Paint fromPaint, Paint toPaint, FaceInfo faceInfo, boolean morphActive,
                             FaceParams morphParams) {
        super.setMorphInfo(fromMesh, toMesh, matrix, fromPaint, toPaint, faceInfo, morphActive, morphParams);

        if ((maskBitmap = createBlankBitmap()) == null)
            return;

        maskPaint = createPaint();
    }
}
