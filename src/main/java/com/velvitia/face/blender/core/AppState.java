package com.velvitia.face.blender.core;

import android.content.Context;

import com.velvitia.base.promo.BannerItem;
import com.velvitia.face.blender.HamProcessing;

import java.util.ArrayList;

/**
 * Static app state under its old name: the faces being blended and what the header config set. Each
 * fact is held once, here or in util.AppConfig, under the name its callers use.
 */
public final class AppState {

    /**
     * The more-apps list (header ma_*), shown as Main's grid.
     */
    public static final ArrayList<BannerItem> pendingTasks = new ArrayList<BannerItem>();

    /**
     * The popup banners (header spb_*): Main starts one BannerActivity per app not installed.
     */
    public static final ArrayList<BannerItem> doneTasks = new ArrayList<BannerItem>();

    /**
     * The popup banner type (header pb_type): 1 shuffles the popup banners before they open.
     */
    public static int loadCount = 0;

    /**
     * Main's ad type (header adpage_1, util.AdManager's TYPE_*); the AdFit banner until the header
     * says otherwise.
     */
    public static int sizeA = 12;

    public static Context appContext = null;

    public static HamProcessing processing = null;

    public static void initProcessing() {
        processing = HamProcessing.getInstance();
    }

    private AppState() {
    }
}
