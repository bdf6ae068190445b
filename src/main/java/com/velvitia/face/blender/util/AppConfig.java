package com.velvitia.face.blender.util;

/**
 * The app's static configuration, most of it applied from the header config at launch. The older code
 * reads the same state through core.AppState: each fact is held once, under the name its callers use.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The log tag of a class: its simple name. */
    public static String tagFor(Class<?> cls) {
        return cls.getSimpleName();
    }
}
