package com.velvitia.base.faceinfo;

import android.graphics.PointF;

import com.velvitia.base.landmark.LandmarkShape;

import java.util.ArrayList;

/**
 * A face's 77 points in the pixels of its photo: LandmarkShape under the member names the face-point
 * screen uses. Point numbers are 1-based; 39 and 40 are the pupils of the eye on the photo's left and
 * of the eye on its right, and 64 and 67 the middle of the upper and lower lip's outer edges.
 */
public class FaceInfo extends LandmarkShape {
    /**
     * Degrees of the line from pupil 39 to pupil 40: 0 for level eyes, positive when 40 is lower.
     */
    public double angle = 0;

    public FaceInfo() {
    }

    public FaceInfo(FaceInfo face) {
        copyFrom(face);
    }

    /**
     * Points found in a photo of width x height pixels, kept inside it.
     */
    public FaceInfo(ArrayList<PointF> facePoints, int width, int height) {
        points.addAll(facePoints);
        fitToSize(width, height);
    }

    public PointF getPoint(int number) {
        return pointAt(number);
    }

    public PointF getMidpoint(int numberA, int numberB) {
        return midpoint(numberA, numberB);
    }

    public double getDistance(int numberA, int numberB) {
        return segmentLength(numberA, numberB);
    }

    public void scale(float ratioX, float ratioY) {
        scaleAll(ratioX, ratioY);
    }

    /**
     * Moves every point into a photo of width x height pixels.
     */
    public void fitToSize(int width, int height) {
        clampPoints(width, height);
        updateLandmarks();
    }

    /**
     * Distance from the pupils' midpoint to the middle of the mouth.
     */
    public float getMouthOffset() {
        PointF eyes = midpoint(39, 40);
        PointF mouth = midpoint(64, 67);
        return (float) Math.hypot(mouth.x - eyes.x, mouth.y - eyes.y);
    }

    @Override
    protected void updateLandmarks() {
        super.updateLandmarks();
        if (points.size() >= 40) angle = angleBetween(40, 39);
    }
}
