/*
 * Renders a two-mesh face morph into the shared source bitmap and shows it through the view
 * matrix. setMorphInfo must run first: it records the target mesh weight and allocates the alpha
 * layer, and renderPaths returns early until that layer exists. renderPaths paints the source mesh
 * with fromPaint, then, unless morphActive is set, paints the target mesh into a cleared alpha
 * layer and composites it over the source at an opacity that follows the target's savedScale.
 * getSize and setSize expose savedScale on a 0–100 scale, and reset restores the weight captured
 * at setup.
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

/**
 * Override render logic for morph-specific rendering.
 */
public class MeshMorphState extends BaseTransformTool {
  private Bitmap alphaBitmap = null;
  private Paint alphaPaint = null;

  /**
   * Weight of the target mesh as it was when setMorphInfo ran; reset puts it back into
   * morphTo.savedScale.
   */
  float targetMorphWeight;
  boolean onlyShape;

  public MeshMorphState(View hostView, Matrix sharedMatrix, Bitmap sourceBitmap, EditCallback callback) {
    super(hostView, sharedMatrix, sourceBitmap, callback);
  }

  @Override
  public void renderPaths() {
    if (toPaint == null || sourceBitmap == null || alphaBitmap == null) {
      return;
    }

    // Both vertex sets are derived from one weight: the source mesh is offset by savedScale and
    // the target mesh is interpolated by its complement, so a weight of 0.3 interpolates the
    // target with 0.7.
    float[] adjustedVerts = morphFrom.applyMatrixOffset(morphTo, faceInfo, morphMatrix, morphTo.savedScale);
    float[] blendedVerts = morphTo.interpolateVertices(faceInfo, morphMatrix, 1.0f - morphTo.savedScale);

    if (adjustedVerts == null || blendedVerts == null) {
      return;
    }

    Canvas canvas = new Canvas(sourceBitmap);
    canvas.drawVertices(
            Canvas.VertexMode.TRIANGLES,
        adjustedVerts.length,
        adjustedVerts,
        0,
        morphFrom.vertices,
        0,
        null,
        0,
        null,
        0,
        0,
        fromPaint
    );

    if (!morphActive) {
      Canvas drawCanvas = new Canvas(alphaBitmap);
      drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

      canvas = drawCanvas;
      canvas.drawVertices(
          Canvas.VertexMode.TRIANGLES,
          blendedVerts.length,
          blendedVerts,
          0,
          morphTo.vertices,
          0,
          null,
          0,
          null,
          0,
          0,
          toPaint
      );

      // Opacity follows the weight and is truncated, so savedScale 0.75 gives 191; weights above 1
      // are capped at 255.
      int alphaValue = (int) (morphTo.savedScale * 255);

      if (alphaValue >= 255) {
        alphaValue = 255;
      }

      alphaPaint.setAlpha(alphaValue);

      canvas = new Canvas(sourceBitmap);
      canvas.save();
      canvas.concat(morphMatrix);
      canvas.drawBitmap(alphaBitmap, 0, 0, alphaPaint);
      canvas.restore();
    }
  }

  @Override
  public void commit() {
  }

  @Override
  public void setMorphInfo(FaceMesh beforeMorph, FaceMesh afterMorph, Matrix matrix, Paint fromPaint, Paint toPaint, FaceInfo faceInfo, boolean onlyShape, FaceParams scale) {
    super.setMorphInfo(beforeMorph, afterMorph, matrix, fromPaint, toPaint, faceInfo, onlyShape, scale);

    targetMorphWeight = afterMorph.savedScale;

    this.onlyShape = onlyShape;

    alphaBitmap = makeBitmap();

    if (alphaBitmap == null) {
      return;
    }

    alphaPaint = makePaint();
  }

  @Override
  public void releaseBitmaps() {
    recycleBitmap(alphaBitmap);
  }

  @Override
  public void draw(Canvas dest) {
    if (sourceBitmap == null) {
      return;
    }

    dest.save();
    dest.concat(matrix);
    dest.drawBitmap(sourceBitmap, 0, 0, null);
    dest.restore();
  }

  @Override
  public int getSize() {
    if (morphTo == null) {
      return 50;
    }

    return (int) (morphTo.savedScale * 100);
  }

  @Override
  public void setSize(int size) {
    // Converts the percentage to a weight, e.g. 75 becomes 0.75, and re-renders at once so the
    // bitmap matches what getSize now reports.
    morphTo.savedScale = size / 100.0f;
    renderPaths();
  }

  @Override
  public void reset() {
    // Restores the morph mode and the captured weight but does not re-render; the next renderPaths
    // shows them.
    morphActive = onlyShape;
    morphTo.savedScale = targetMorphWeight;
  }
}
