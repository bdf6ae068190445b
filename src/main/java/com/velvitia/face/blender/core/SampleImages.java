package com.velvitia.face.blender.core;

import android.content.Context;

import com.velvitia.face.blender.HamProcessing;

/**
 * First-run setup of the sample images and detector data.
 */
public final class SampleImages {

    private SampleImages() {
    }

    /**
     * Copies the raw data files into HamProcessing's data dir.
     */
    public static void prepareSamples(Context context) {
        HamProcessing.getInstance().copyDataFiles(context);
    }
}
