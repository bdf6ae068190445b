package com.velvitia.face.blender.core;

import android.content.Context;

import com.velvitia.base.promo.BannerItem;
import com.velvitia.face.blender.HamProcessing;
import com.velvitia.face.blender.util.AdManager;

import java.util.ArrayList;

/**
 * Static app state: the faces being blended and what the header config set. Each fact is held
 * once, here or in util.AppConfig.
 */
public final class AppState {

    /** Folder under Pictures for the result images written for sharing. */
    public static final String PICTURE_FOLDER = BitmapUtil.APP_FOLDER;

    /** The base face of the blend and the faces it is morphed toward, in order. */
    public static FaceMesh baseFace = null;
    public static ArrayList<FaceMesh> targetFaces = new ArrayList<>();
    /** How many of targetFaces the blend screen has reached. */
    public static int targetIndex = 0;

    /** 1 shows the Amazon banner to English-language users. */
    public static int amazonAdMode = 0;
    public static boolean amazonTestMode = false;
    /** Ad type of the blend screen (header key adpage_3). */
    public static int adPage3 = 0;
    /** Results saved in this run. */
    public static int savedImageCount = 0;

    /**
     * The more-apps list (header ma_*), shown as Main's grid.
     */
    public static final ArrayList<BannerItem> moreApps = new ArrayList<BannerItem>();

    /**
     * The popup banners (header spb_*): Main starts one BannerActivity per app not installed.
     */
    public static final ArrayList<BannerItem> popupBanners = new ArrayList<BannerItem>();

    /**
     * The popup banner type (header pb_type): 1 shuffles the popup banners before they open.
     */
    public static int popupBannerType = 0;

    /**
     * Ad type of page 1, the main screen (an AdManager type), from the header's adpage_1.
     */
    public static int adPage1 = AdManager.TYPE_ADFIT_BANNER;

    public static Context appContext = null;

    public static HamProcessing processing = null;

    public static void initProcessing() {
        processing = HamProcessing.getInstance();
    }

    private AppState() {
    }
}
