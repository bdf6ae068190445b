package com.velvitia.face.blender.util;

import android.content.Context;

import com.velvitia.base.promo.BannerItem;
import com.velvitia.face.blender.core.AppState;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's static configuration, most of it applied from the header config at launch. The older code
 * reads the same state through core.AppState: each fact is held once, under the name its callers use.
 */
public final class AppConfig {

    /**
     * The store the app is built for: 1 the Amazon Appstore, 2 the T store, any other value Google
     * Play. It picks the header script and the store that "rate it" opens.
     */
    public static int storeType = 0;

    /**
     * The app's product id in the T store.
     */
    public static final String TSTORE_PRODUCT_ID = "YOUR_TSTORE_PRODUCT_ID";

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

    /**
     * Applies the header's data object: the ad type of each page, the popup-banner shuffle flag, the
     * more-apps list (ma_*) and the popup banners (spb*). Missing keys give the defaults.
     */
    public static void applyIntroConfig(JSONObject header) {
        AppState.adPage1 = header.optInt("adpage_1", AdManager.TYPE_ADFIT_BANNER);
        adPage2 = header.optInt("adpage_2", AdManager.TYPE_ADFIT_BANNER);
        AppState.adPage3 = header.optInt("adpage_3", AdManager.TYPE_ADFIT_BANNER);
        AppState.popupBannerType = header.optInt("pb_type", 0);

        AppState.moreApps.clear();
        int count = header.optInt("ma_count", 0);
        for (int i = 0; i < count; i++) {
            addItem(AppState.moreApps, header.optString("ma_icon" + i),
                    header.optString("ma_title" + i), header.optString("ma_uri" + i));
        }
        AppState.popupBanners.clear();
        count = header.optInt("spb_count", 0);
        for (int i = 0; i < count; i++) {
            addItem(AppState.popupBanners, header.optString("spbicon_" + i),
                    header.optString("spbtitle_" + i), header.optString("spburi_" + i));
        }
    }

    private static void addItem(List<BannerItem> items, String iconPath, String title, String marketUri) {
        BannerItem item = new BannerItem();
        item.iconPath = iconPath;
        item.title = title;
        item.marketUri = marketUri;
        items.add(item);
    }
}
