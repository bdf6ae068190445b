package com.velvitia.face.blender.facepoint;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.velvitia.base.faceinfo.FaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's 77 face points: a default face fitted to a photo, or the points of a face that ML Kit found.
 * Numbers are 1-based; "left" is the photo's left. 1-13 jaw (7 the chin), 14-16 forehead, 17-22 and
 * 23-28 brows, 29-30 and 54 the nose bridge, 31-38 and 41-48 the eyes (31, 35, 41, 45 their corners),
 * 39-40 pupils, 49-59 nose (53 its tip), 60-72 the lips' outer edge, 73-77 and 63 their inner edge.
 */
public class FacePointUtil {
    /**
     * The default face, x,y per point, in a box 100 units wide; pupils at y 48, mouth middle at y 93.
     */
    static final float[] DEFAULT_FACE = {
            4, 48, 5, 62, 8, 76, 14, 89, 23, 101, 35, 111, 50, 116, 65, 111, 77, 101, 86, 89, 92, 76, 95, 62, 96, 48,
            86, 16, 50, 4, 14, 16,
            16, 36, 24, 31, 34, 30, 43, 34, 34, 35, 24, 36,
            84, 36, 76, 31, 66, 30, 57, 34, 66, 35, 76, 36,
            50, 36, 50, 46,
            22, 48, 26, 45, 31, 44, 36, 45, 40, 48, 36, 50, 31, 51, 26, 50,
            31, 48, 69, 48,
            78, 48, 74, 45, 69, 44, 64, 45, 60, 48, 64, 50, 69, 51, 74, 50,
            45, 50, 55, 50, 44, 62, 56, 62, 50, 72, 50, 60, 40, 75, 45, 78, 50, 79, 55, 78, 60, 75,
            36, 92, 40, 88, 45, 86, 50, 91, 50, 87, 55, 86, 60, 88, 50, 99, 55, 98, 64, 92, 60, 96, 45, 98, 40, 96,
            42, 91, 58, 93, 50, 93, 42, 93, 58, 91};

    /**
     * Point groups that follow one ML Kit contour (or two joined), each closed around its middle.
     */
    static final int[] JAW_AND_FOREHEAD = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    static final int[] LEFT_BROW = {17, 18, 19, 20, 21, 22};
    static final int[] RIGHT_BROW = {23, 24, 25, 26, 27, 28};
    static final int[] LEFT_EYE = {31, 32, 33, 34, 35, 36, 37, 38};
    static final int[] RIGHT_EYE = {41, 42, 43, 44, 45, 46, 47, 48};
    static final int[] OUTER_LIPS = {60, 61, 62, 64, 65, 66, 69, 70, 68, 67, 71, 72};
    static final int[] INNER_LIPS = {73, 63, 77, 74, 75, 76};

    static ArrayList<PointF> defaultPoints(Matrix matrix) {
        float[] pts = DEFAULT_FACE.clone();
        matrix.mapPoints(pts);
        ArrayList<PointF> points = new ArrayList<>();
        for (int i = 0; i < pts.length / 2; i++) {
            points.add(new PointF(pts[i * 2], pts[i * 2 + 1]));
        }
        return points;
    }

    /**
     * The default face, centred on a width x height photo: half its width wide, at most 70% of its
     * height tall.
     */
    public static FaceInfo createDefaultFaceInfo(int width, int height) {
        float unit = Math.min(width * 0.5f / 100f, height * 0.7f / 112f);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-50f, -60f);
        matrix.postScale(unit, unit);
        matrix.postTranslate(width / 2f, height / 2f);
        return new FaceInfo(defaultPoints(matrix), width, height);
    }

    /**
     * The default face placed on the found face by its pupils (the middles of the eye contours), then each
     * outline point moved to the contour point in its direction from the outline's middle. Null when a
     * contour is missing.
     */
    public static ArrayList<PointF> extractPoints(Face face) {
        // ML Kit contour types: 1 face, 2-5 brows (top and bottom, subject's left then right), 6-7 eyes,
        // 8-9 upper lip (top, bottom), 10-11 lower lip (top, bottom).
        List<PointF>[] contours = new List[12];
        for (int type = 1; type <= 11; type++) {
            FaceContour contour = face.getContour(type);
            if (contour == null || contour.getPoints() == null || contour.getPoints().isEmpty()) return null;
            contours[type] = contour.getPoints();
        }
        // The subject's left eye and brow are on the photo's right in an unmirrored photo: sort by x.
        boolean subjectLeftOnLeft = middle(contours[6]).x < middle(contours[7]).x;
        List<PointF> leftEye = subjectLeftOnLeft ? contours[6] : contours[7];
        List<PointF> rightEye = subjectLeftOnLeft ? contours[7] : contours[6];
        List<PointF> leftBrow = join(subjectLeftOnLeft ? contours[2] : contours[4], subjectLeftOnLeft ? contours[3] : contours[5]);
        List<PointF> rightBrow = join(subjectLeftOnLeft ? contours[4] : contours[2], subjectLeftOnLeft ? contours[5] : contours[3]);

        PointF leftPupil = middle(leftEye);
        PointF rightPupil = middle(rightEye);
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[] {DEFAULT_FACE[76], DEFAULT_FACE[77], DEFAULT_FACE[78], DEFAULT_FACE[79]}, 0,
                new float[] {leftPupil.x, leftPupil.y, rightPupil.x, rightPupil.y}, 0, 2);
        ArrayList<PointF> points = defaultPoints(matrix);
        points.get(38).set(leftPupil);
        points.get(39).set(rightPupil);

        snapToContour(points, JAW_AND_FOREHEAD, contours[1]);
        snapToContour(points, LEFT_BROW, leftBrow);
        snapToContour(points, RIGHT_BROW, rightBrow);
        snapToContour(points, LEFT_EYE, leftEye);
        snapToContour(points, RIGHT_EYE, rightEye);
        snapToContour(points, OUTER_LIPS, join(contours[8], contours[11]));
        snapToContour(points, INNER_LIPS, join(contours[9], contours[10]));
        return points;
    }

    static void snapToContour(ArrayList<PointF> points, int[] group, List<PointF> contour) {
        List<PointF> groupPoints = new ArrayList<>();
        for (int number : group) groupPoints.add(points.get(number - 1));
        PointF groupMiddle = middle(groupPoints);
        PointF contourMiddle = middle(contour);
        for (PointF point : groupPoints) {
            double direction = Math.atan2(point.y - groupMiddle.y, point.x - groupMiddle.x);
            PointF nearest = null;
            double nearestTurn = Double.MAX_VALUE;
            for (PointF candidate : contour) {
                double turn = Math.abs(Math.atan2(candidate.y - contourMiddle.y, candidate.x - contourMiddle.x) - direction);
                turn = Math.min(turn, 2 * Math.PI - turn);
                if (turn < nearestTurn) {
                    nearestTurn = turn;
                    nearest = candidate;
                }
            }
            point.set(nearest);
        }
    }

    static PointF middle(List<PointF> contour) {
        PointF sum = new PointF();
        for (PointF point : contour) sum.offset(point.x, point.y);
        return new PointF(sum.x / contour.size(), sum.y / contour.size());
    }

    static List<PointF> join(List<PointF> first, List<PointF> second) {
        List<PointF> joined = new ArrayList<>(first);
        joined.addAll(second);
        return joined;
    }
}
