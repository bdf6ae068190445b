/*
 * Displays the image without editing it. All edit hooks are empty, and draw shows the source
 * bitmap, or, once an overlay is set, whichever of the two bitmaps the display mode picks, through
 * the view matrix.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.velvitia.face.blender.util.EditCallback;

public class PlainSurface extends BaseTransformTool {
    Bitmap bitmap = null;

    public PlainSurface(View view, Matrix matrix, Bitmap origBitmap, EditCallback callback) {
        super(view, matrix, origBitmap, callback);
    }

    @Override
    public void renderPaths() {
    }

    @Override
    public void commit() {
    }

    @Override
    public void releaseBitmaps() {
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the view matrix from staying on the caller's canvas.
        canvas.save();
        canvas.concat(matrix);

        // With no overlay, the display mode is ignored and the source is always shown.
        if (overlayBitmap == null) {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        } else {
            // display mode 1 shows the source bitmap, any other the overlay
            switch (displayMode) {
                case 1:
                    canvas.drawBitmap(sourceBitmap, 0, 0, null);
                    break;
                default:
                    canvas.drawBitmap(overlayBitmap, 0, 0, null);
                    break;
            }

        }
        canvas.restore();
    }

    @Override
    public void setSize(int size) {
    }

    @Override
    public void reset() {
    }
}
