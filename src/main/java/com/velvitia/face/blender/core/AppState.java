package com.velvitia.face.blender.core;

import java.util.ArrayList;

/**
 * Static app state under its old name: the faces being blended and what the header config set. Each
 * fact is held once, here or in util.AppConfig, under the name its callers use.
 */
public final class AppState {

    /** Folder under Pictures for the result images written for sharing. */
    public static final String TAG = BitmapUtil.APP_FOLDER;

    /** The base face of the blend and the faces it is morphed toward, in order. */
    public static FaceMesh callback = null;
    public static ArrayList<FaceMesh> callbacks = new ArrayList<>();
    /** How many of callbacks the blend screen has reached. */
    public static int flagZero = 0;

    /** 1 shows the Amazon banner to English-language users. */
    public static int faceMode = 0;
    public static boolean initialized = false;
    /** Ad type of the blend screen (header key adpage_3). */
    public static int sizeC = 0;
    /** Results saved in this run. */
    public static int retryCount = 0;

    private AppState() {
    }
}
