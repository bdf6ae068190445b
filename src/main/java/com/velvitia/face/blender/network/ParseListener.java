package com.velvitia.face.blender.network;

/**
 * Told how far an ItemParse has got, in percent.
 */
public interface ParseListener {
    void onProgress(int percent);
}
