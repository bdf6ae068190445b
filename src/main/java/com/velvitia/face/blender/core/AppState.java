package com.velvitia.face.blender.core;

import com.velvitia.base.promo.BannerItem;

import java.util.ArrayList;

/**
 * Static app state under its old name: the faces being blended and what the header config set. Each
 * fact is held once, here or in util.AppConfig, under the name its callers use.
 */
public final class AppState {

    /** Ad types of the main screen (header key adpage_1) and the blend screen (adpage_3). */
    public static int sizeA = 12;
    public static int sizeC = 12;

    /** Popup-banner shuffle flag (header key pb_type): 1 shuffles the banners. */
    public static int loadCount = 0;

    /** The more-apps list (header keys ma_*) and the popup banners (spb*). */
    public static ArrayList<BannerItem> pendingTasks = new ArrayList<>();
    public static ArrayList<BannerItem> doneTasks = new ArrayList<>();

    private AppState() {
    }
}
