package com.velvitia.face.blender.facepoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.util.DisplayUtil;

/**
 * The face being fitted on the face-point screen, in the pixels of its photo. FacePointImageView scales,
 * turns and moves it onto the eye and mouth guides and draws it; a tap picks one point (hitTest) and the
 * touch pad moves that point (moveBy, updatePoints, commit). getDataArray gives the points as the
 * "x,y,..." text that pointsToString writes.
 */
public class FaceModel extends FaceInfo {
    /**
     * Lines drawn for each part, as runs of point numbers (see FacePointUtil).
     */
    static final int[][] JAW_LINES = {{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 1}};
    static final int[][] BROW_LINES = {{17, 18, 19, 20, 21, 22, 17}, {23, 24, 25, 26, 27, 28, 23}};
    static final int[][] EYE_LINES = {{31, 32, 33, 34, 35, 36, 37, 38, 31}, {41, 42, 43, 44, 45, 46, 47, 48, 41}};
    static final int[][] NOSE_LINES = {{29, 30, 54, 53}, {49, 51, 55, 56, 57, 58, 59, 52, 50}};
    static final int[][] MOUTH_LINES = {{60, 61, 62, 64, 65, 66, 69, 70, 68, 67, 71, 72, 60}, {60, 73, 63, 77, 69, 74, 75, 76, 60}};

    /**
     * Number of the point the touch pad moves, -1 for none; where it was at the last commit, and how
     * far the touch pad has dragged it since.
     */
    int selected = -1;
    PointF committed = new PointF();
    float moveX = 0;
    float moveY = 0;
    String dataArray = "";

    public FaceModel(FaceInfo face) {
        super(face);
    }

    /**
     * Moves every point by minus the given distance.
     */
    public void offset(PointF distance) {
        translateAll(distance);
    }

    /**
     * Turns the face about its pupils' midpoint until the line from pupil 39 to 40 lies at the given angle.
     */
    public void rotate(double degrees) {
        rotateRange(getMidpoint(39, 40), (float) (degrees - angle), 1, points.size());
        updateLandmarks();
    }

    public PointF eyeMidpoint(PointF leftEye, PointF rightEye) {
        return averagePoint(leftEye, rightEye);
    }

    /**
     * Stretches the face below the eye line along the face's own up-down axis, so that the mouth moves
     * the given distance away from the eyes (towards them when negative) and the chin in proportion.
     */
    public void adjustLowerFace(float distance) {
        PointF eyes = getMidpoint(39, 40);
        float stretch = (getMouthOffset() + distance) / getMouthOffset();
        Matrix upright = new Matrix();
        upright.setRotate(-(float) angle, eyes.x, eyes.y);
        Matrix back = new Matrix();
        back.setRotate((float) angle, eyes.x, eyes.y);
        float[] pt = new float[2];
        for (int i = 0; i < points.size(); i++) {
            PointF point = (PointF) points.get(i);
            pt[0] = point.x;
            pt[1] = point.y;
            upright.mapPoints(pt);
            if (pt[1] > eyes.y) pt[1] = eyes.y + (pt[1] - eyes.y) * stretch;
            back.mapPoints(pt);
            point.set(pt[0], pt[1]);
        }
        updateLandmarks();
    }

    /**
     * Picks the listed point nearest to (x, y), within 24dp on screen at the given zoom, as the one the
     * touch pad moves. Returns its number, or -1 when none is near.
     */
    public int hitTest(Context context, float x, float y, float zoom, int[] pointNumbers) {
        double nearest = DisplayUtil.dpToPx(context, 24) / zoom;
        selected = -1;
        for (int number : pointNumbers) {
            PointF point = pointAt(number);
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearest) {
                nearest = distance;
                selected = number;
            }
        }
        commit();
        return selected;
    }

    /**
     * Sets how far the touch pad has dragged the picked point since the last commit; updatePoints
     * applies it.
     */
    public void moveBy(float dx, float dy) {
        moveX = dx;
        moveY = dy;
    }

    public void updatePoints() {
        if (selected < 0) return;
        pointAt(selected).set(committed.x + moveX, committed.y + moveY);
        updateLandmarks();
    }

    public void commit() {
        moveX = 0;
        moveY = 0;
        if (selected >= 0) committed.set(pointAt(selected));
    }

    public void updateDataArray() {
        dataArray = pointsToString();
    }

    public String getDataArray() {
        return dataArray;
    }

    /**
     * Draws the lines of the chosen parts, the listed points as handles, and the hit point larger in red.
     * Sizes follow the distance between the pupils, so they keep to the face at any photo size.
     */
    public void draw(Canvas canvas, int hitIndex, int[] pointNumbers, boolean jaw, boolean brows, boolean eyes, boolean nose, boolean mouth) {
        float radius = (float) getDistance(39, 40) * 0.03f;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.argb(160, 255, 255, 255));
        if (jaw) drawLines(canvas, JAW_LINES, paint);
        if (brows) drawLines(canvas, BROW_LINES, paint);
        if (eyes) drawLines(canvas, EYE_LINES, paint);
        if (nose) drawLines(canvas, NOSE_LINES, paint);
        if (mouth) drawLines(canvas, MOUTH_LINES, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0, 200, 255));
        for (int number : pointNumbers) {
            PointF point = pointAt(number);
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
        if (hitIndex >= 0) {
            paint.setColor(Color.RED);
            PointF point = pointAt(hitIndex);
            canvas.drawCircle(point.x, point.y, radius * 1.6f, paint);
        }
    }

    void drawLines(Canvas canvas, int[][] lines, Paint paint) {
        for (int[] line : lines) {
            Path path = new Path();
            path.moveTo(pointAt(line[0]).x, pointAt(line[0]).y);
            for (int i = 1; i < line.length; i++) {
                path.lineTo(pointAt(line[i]).x, pointAt(line[i]).y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
