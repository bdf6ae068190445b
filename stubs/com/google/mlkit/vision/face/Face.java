// Stand-in for ML Kit (no served package runs its model here): a detected face, its box and contours.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {

    private final Rect boundingBox;
    private final SparseArray<FaceContour> contours;

    public Face(Rect boundingBox, SparseArray<FaceContour> contours) {
        this.boundingBox = boundingBox;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The contour of the given type, or null when the detector did not find it. */
    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
