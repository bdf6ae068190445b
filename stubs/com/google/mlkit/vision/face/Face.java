// Stand-in for ML Kit (no served package runs its model here): a detected face, its box and contours.
// The stand-in detector finds no face, so no instance is ever made.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public abstract class Face {

    public abstract Rect getBoundingBox();

    /** The contour of the given type, or null when the detector did not find it. */
    public abstract FaceContour getContour(int contourType);
}
