// Stand-in for ML Kit (no served package runs its model here): the points of one contour of a face.
// The stand-in detector finds no face, so no instance is ever made.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public abstract class FaceContour {

    public abstract List<PointF> getPoints();
}
