/*
 * Previews and applies a filter to either the source or the overlay bitmap. setOverlayBitmap must
 * run before filtering, because it rebuilds filteredBitmap as a copy of the bitmap that
 * displayMode selects. applyFilter writes the result for the chosen level into filteredBitmap, and
 * draw shows it while a filter is applied. commit copies it onto the displayed bitmap and filters
 * the other bitmap in place at the same level.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.EditCallback;

public class FilterSurface extends BaseTransformTool {
    public Bitmap filteredBitmap = null;
    public boolean filterApplied = false;

    int filterLevel = 1;

    public FilterSurface(View view, Matrix matrix, Bitmap origBitmap, EditCallback callback) {
        super(view, matrix, origBitmap, callback);
    }

    @Override
    public void renderPaths() {
    }

    public void applyFilter(int filterLevel) {
        if (overlayBitmap == null)
            return;
        if (filteredBitmap == null)
            return;

        // Level 1 means no filter: the preview is turned off, but filteredBitmap keeps its last
        // contents.
        this.filterLevel = filterLevel;
        if (filterLevel == 1) {
            filterApplied = false;
            return;
        }

        filterApplied = true;
        // Filtering holds the view matrix's lock, so it cannot overlap other blocks locked on that
        // matrix. Display modes other than 1 and 2 leave filteredBitmap unchanged.
        synchronized (matrix) {
            // display mode 1 filters the source bitmap, 2 the overlay
            switch (displayMode) {
                case 2:
                    AppConfig.getProcessor().makeFilter(overlayBitmap, filteredBitmap, filterLevel, 0, 0);
                    break;
                case 1:
                    AppConfig.getProcessor().makeFilter(sourceBitmap, filteredBitmap, filterLevel, 0, 0);
                    break;
            }
        }
    }

    @Override
    public void commit() {
        if (overlayBitmap == null) return;
        if (filteredBitmap == null) return;

        Canvas c;
        // Any mode other than 2 commits onto the source bitmap, matching the default branch in
        // draw.
        if (displayMode == 2) {
            c = new Canvas(overlayBitmap);
        } else {
            c = new Canvas(sourceBitmap);
        }
        if (filterApplied) {
            c.drawBitmap(filteredBitmap, 0, 0, null);
        }

        // the bitmap that was not drawn onto gets filtered in place
        if (filterLevel > 1) {
            if (displayMode != 2) {
                AppConfig.getProcessor().makeFilter(overlayBitmap, overlayBitmap, filterLevel, 0, 0);
            } else {
                AppConfig.getProcessor().makeFilter(sourceBitmap, sourceBitmap, filterLevel, 0, 0);
            }
        }
    }

    @Override
    public void releaseBitmaps() {
        recycleBitmap(filteredBitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);

        // An applied filter takes precedence over display mode. Otherwise, mode 2 with an overlay
        // shows the overlay, and every other case shows the source.
        if (filteredBitmap != null && filterApplied) {
            canvas.drawBitmap(filteredBitmap, 0, 0, null);
        } else if (overlayBitmap == null) {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        } else {
            switch (displayMode) {
                default:
                    canvas.drawBitmap(sourceBitmap, 0, 0, null);
                    break;
                case 2:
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

    @Override
    public void setOverlayBitmap(Bitmap overlay) {
        super.setOverlayBitmap(overlay);

        recycleBitmap(filteredBitmap);

        // Mode 2 copies the overlay and any other mode the source, so filteredBitmap matches that
        // bitmap's size; the old copy is recycled first.
        Bitmap input = (displayMode != 2 ? sourceBitmap : overlayBitmap);
        filteredBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(filteredBitmap);
        c.drawBitmap(input, 0, 0, null);
    }
}
