package com.velvitia.face.blender.util;

import android.content.Context;

/**
 * The app's static configuration, most of it applied from the header config at launch. The older code
 * reads the same state through core.AppState: each fact is held once, under the name its callers use.
 */
public final class AppConfig {

    /**
     * The store the app is built for: 1 the Amazon Appstore, 2 the T store, any other value Google
     * Play. It picks the header script and the store that "rate it" opens.
     */
    public static int counter = 0;

    /**
     * The app's product id in the T store.
     */
    public static final String UNIT_DFP = "YOUR_TSTORE_PRODUCT_ID";

    /** Ad type of page 2, the face-point screen (an AdManager type; 0 for no banner), from the header's adpage_2. */
    public static int adPage2 = AdManager.TYPE_ADFIT_BANNER;

    private AppConfig() {
    }

    /** The longest side, in pixels, of the photo the face-point screen works on: that of the picker's 480x640 crop. */
    public static int getMaxDimension(Context context) {
        return 640;
    }

    /** The log tag of a class: its simple name. */
    public static String tagFor(Class<?> cls) {
        return cls.getSimpleName();
    }
}
