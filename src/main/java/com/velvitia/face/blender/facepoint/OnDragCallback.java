package com.velvitia.face.blender.facepoint;

/**
 * Hears a TouchPadView: onDrag gives how far the finger has moved since it touched the pad,
 * onDragEnd that it lifted.
 */
public interface OnDragCallback {
    void onDrag(float dx, float dy);

    void onDragEnd();
}
