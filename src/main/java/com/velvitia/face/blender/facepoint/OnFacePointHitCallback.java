package com.velvitia.face.blender.facepoint;

/**
 * Hears FacePointImageView's taps in the adjust step: the number of the point picked, or -1 when a tap
 * picked none.
 */
public interface OnFacePointHitCallback {
    void onFacePointHit(int index);
}
