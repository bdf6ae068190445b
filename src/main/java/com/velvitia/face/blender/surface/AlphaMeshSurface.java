/*
 * Morphs a face between two meshes into the source bitmap and shows the result through the view
 * matrix. setMorphInfo must run first. It stores the meshes, paints and morph matrix in the base
 * class and builds the mask bitmap and paint. Each renderPaths call warps the from-mesh into
 * sourceBitmap. Unless a morph is active, it then draws the to-mesh into the mask and blends it on
 * top, with a weight tied to the timer's progress. draw only displays the result.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;

public class AlphaMeshSurface extends BaseTransformTool {
    private Bitmap maskBitmap = null;
    private Paint maskPaint = null;

    public AlphaMeshSurface(View view, Matrix matrix, Bitmap origBitmap, EditCallback callback) {
        super(view, matrix, origBitmap, callback);
    }

    @Override
    public void renderPaths() {
        if (morphFrom == null || morphTo == null || fromPaint == null || toPaint == null) {
            return;
        }
        if (sourceBitmap == null)
            return;

        double savedAlpha;

        // While the timer runs, the weight ramps with progress: progress 0.5 and savedScale 1.4
        // give 0.7. Once the timer stops, a set callback gets onStop and nothing is drawn.
        if (isTimerRunning()) {
            savedAlpha = getTransitionProgress() * morphTo.savedScale;
        } else {
            savedAlpha = morphTo.savedScale;

            if (null != callback) {
                callback.onStop();
                return;
            }
        }
        if (savedAlpha > 1.0) {
            savedAlpha = 1;
        }
        if (savedAlpha < 0.0) {
            savedAlpha = 0;
        }

        float[] morphPointsFrom, morphPointsTo;

        // The two meshes get complementary weights, savedAlpha and 1 − savedAlpha, which are 0.7
        // and 0.3 in the example.
        morphPointsFrom = morphFrom.applyMatrixOffset(morphTo, faceInfo, morphMatrix,
                savedAlpha);
        morphPointsTo = morphTo.interpolateVertices(faceInfo, morphMatrix,
                1.0 - savedAlpha);
        if (morphPointsFrom == null || morphPointsTo == null) {
            return;
        }

        Canvas c = new Canvas(sourceBitmap);

        // drawVertices takes the float count, not the point count. It uses morphFrom.vertices as
        // texture coordinates for fromPaint, so that array must hold at least as many values.
        c.drawVertices(Canvas.VertexMode.TRIANGLES, morphPointsFrom.length,
                morphPointsFrom, 0, morphFrom.vertices, 0, null, 0, null, 0, 0, fromPaint);

        if (!morphActive) {
            // Clearing the mask first keeps triangles from earlier frames out of the blend.
            maskBitmap.eraseColor(0);
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawVertices(Canvas.VertexMode.TRIANGLES, morphPointsTo.length,
                    morphPointsTo, 0, morphTo.vertices, 0, null, 0, null, 0, 0, toPaint);

            // A weight of 0.7 gives (int) 178.5 = 178.
            int alpha = (int) (255 * savedAlpha);
            if (alpha > 255) alpha = 255;
            maskPaint.setAlpha(alpha);

            c.save();
            // The mask is drawn in mesh space, so morphMatrix maps it onto the source; restore
            // drops that transform again.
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
