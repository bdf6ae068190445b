/*
 * Blends a to-mesh face over a warped from-mesh face. setMorphInfo does the one-time work: it
 * snapshots the incoming parameters, renders the to-mesh into blendBitmap and fixes the blend
 * paint's alpha from savedScale. Each renderPaths call then clears sourceBitmap and warps the
 * from-mesh into it. Unless a morph is active, it also lays blendBitmap over it through
 * morphMatrix with a freshly built colour filter. reset restores the parameters from the snapshot.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;
import com.velvitia.face.blender.util.FaceParams;

public class MeshBlendSurface extends BaseTransformTool {
    /**
     * Snapshot of the morph parameters, filled in setMorphInfo and copied back by reset.
     */
    FaceParams mesh = new FaceParams();
    Bitmap blendBitmap = null;
    Paint blendPaint = null;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public MeshBlendSurface(View view, Matrix matrix, Bitmap origBitmap, EditCallback callback) {
        super(view, matrix, origBitmap, callback);
    }

    @Override
    public void renderPaths() {
        Canvas c = new Canvas(sourceBitmap);
        // CLEAR mode makes every pixel fully transparent, so areas outside the warped mesh keep
        // nothing from the previous frame.
        c.drawColor(0, PorterDuff.Mode.CLEAR);

        float[] origPoints;
        // original face on bottom
        origPoints = morphFrom.applyMatrixOffset(morphTo, faceInfo, morphMatrix,
                morphTo.savedScale);
        if (origPoints == null) return;

        c.drawVertices(Canvas.VertexMode.TRIANGLES, origPoints.length,
                origPoints, 0, morphFrom.vertices, 0, null, 0, null, 0, 0, fromPaint);

        if (!morphActive && blendBitmap != null && !blendBitmap.isRecycled()) {
            blendPaint.setColorFilter(null);
            // The colour filter is rebuilt on every frame, so changes to its inputs show up
            // without another setMorphInfo call.
            blendPaint.setColorFilter(createColorFilter());
            c.save();
            c.concat(morphMatrix);
            c.drawBitmap(blendBitmap, 0, 0, blendPaint);
            c.restore();
        }
    }

    @Override
    public void commit() {
    }

    @Override
    public void releaseBitmaps() {
        recycleBitmap(blendBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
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
        morphParams.copyFrom(mesh);
    }

    @Override
    public void setMorphInfo(FaceMesh fromMesh, FaceMesh toMesh,
                             Matrix matrix, Paint fromPaint, Paint toPaint,
                             FaceInfo faceInfo,
                             boolean morphActive, FaceParams morphParams) {
        super.setMorphInfo(fromMesh, toMesh, matrix, fromPaint, toPaint,
                faceInfo, morphActive, morphParams);

        // mesh receives morphParams' values through copyFrom, and reset copies them back.
        mesh.copyFrom(morphParams);

        blendBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // A savedScale of 0.5 gives (int) 127.5 = 127. The to-mesh below is interpolated with the
        // complementary weight 0.5.
        int alpha = (int) (morphTo.savedScale * 255);
        if (alpha > 255) alpha = 255;
        blendPaint = null;
        blendPaint = new Paint();
        blendPaint.setAlpha(alpha);
        blendPaint.setColorFilter(createColorFilter());

        float[] points = morphTo.interpolateVertices(this.faceInfo, morphMatrix, 1 - morphTo.savedScale);
        if (points == null) return;
        Canvas myCanvas = new Canvas(blendBitmap);
        myCanvas.drawVertices(Canvas.VertexMode.TRIANGLES, points.length,
                points, 0, morphTo.vertices, 0, null, 0, null, 0, 0, this.toPaint);
    }

}
