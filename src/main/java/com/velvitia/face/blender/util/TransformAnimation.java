/*
 * Holds a transform matrix with a start time and a default duration of 400; reset restores these
 * defaults.
 */
package com.velvitia.face.blender.util;

import android.graphics.Matrix;

public class TransformAnimation {
    public Matrix matrix = new Matrix();
    public long startTime = 0;
    public long duration = 400;

    public void reset() {
        matrix.reset();
        startTime = 0;
        duration = 400;
    }
}
