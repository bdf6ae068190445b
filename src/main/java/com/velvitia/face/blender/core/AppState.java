package com.velvitia.face.blender.core;

/**
 * Static app state under its old name: the faces being blended and what the header config set. Each
 * fact is held once, here or in util.AppConfig, under the name its callers use.
 */
public final class AppState {

    private AppState() {
    }
}
