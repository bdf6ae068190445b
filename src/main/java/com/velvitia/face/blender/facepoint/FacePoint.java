/*
 * Holds one draggable face handle: a position in image coordinates and an icon drawn centred on
 * it. Touches arrive in view coordinates and are mapped through the supplied matrix before hit
 * testing or dragging. startDrag must run before dragTo, so a drag has a start touch and a saved
 * position to measure from.
 */
package com.velvitia.face.blender.facepoint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

public class FacePoint {
    public int kind;
    public float x;
    public float y;
    public Bitmap icon;

    public PointF touchStart = new PointF();
    public PointF savedPosition = new PointF();

    public void init(Bitmap bitmap, PointF location, int typeKind) {
        kind = typeKind;
        x = location.x;
        y = location.y;
        icon = bitmap;
    }

    public PointF getPosition() {
        return new PointF(x, y);
    }

    public void draw(Canvas canvas, float rotation) {
        if (icon != null) {
            float dx = x - (icon.getWidth() / 2);
            float dy = y - (icon.getHeight() / 2);

            canvas.save();

            // Rotating about the handle's own position turns the icon while keeping it centred
            // there.
            canvas.rotate(rotation, x, y);

            canvas.drawBitmap(icon, dx, dy, null);

            canvas.restore();
        }
    }

    public boolean hitTest(float px, float py, Matrix matrix) {
        float[] r = new float[] {px, py};
        matrix.mapPoints(r);

        // The hit box is the icon's size centred on the point: a 40x20 icon at (100,50) spans x
        // 80..120 and y 40..60.
        Rect rect = new Rect((int) (x - icon.getWidth() / 2), (int) (y - icon.getHeight() / 2),
                (int) (x + icon.getWidth() / 2), (int) (y + icon.getHeight() / 2));

        return rect.contains((int) r[0], (int) r[1]);
    }

    public void startDrag(float touchX, float touchY) {
        touchStart.set(touchX, touchY);
        savedPosition.set(x, y);
    }

    public void savePosition() {
        savedPosition.set(x, y);
    }

    public void dragTo(float touchX, float touchY, Matrix matrix) {
        float[] r = new float[] {touchStart.x, touchStart.y};
        matrix.mapPoints(r);
        float sx = r[0];
        float sy = r[1];

        r[0] = touchX;
        r[1] = touchY;
        matrix.mapPoints(r);

        // Both touches are mapped first, so the offset is in image units. With a matrix that
        // halves distances, a 10-pixel finger move shifts the handle 5 units.
        float dx = sx - r[0];
        float dy = sy - r[1];

        // The offset is applied to the position saved at drag start, not the current one, so
        // successive move events do not add up.
        x = savedPosition.x - dx;
        y = savedPosition.y - dy;
    }
}
