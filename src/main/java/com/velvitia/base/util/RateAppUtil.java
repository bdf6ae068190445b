package com.velvitia.base.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.velvitia.face.blender.util.MarketLinks;

/**
 * Opens this app's page in the store the build is made for.
 */
public final class RateAppUtil {

    private RateAppUtil() {
    }

    /**
     * market is the store (AppConfig.storeType): 1 the Amazon Appstore, 2 the T store (whose page is
     * found by storeId), any other value Google Play.
     */
    public static void rateApp(int market, Context context, Activity activity, String storeId) {
        String packageName = context.getPackageName();
        String link;
        switch (market) {
            case 1:
                link = "amzn://apps/android?p=" + packageName;
                break;
            case 2:
                link = "tstore://PRODUCT_VIEW/" + storeId + "/0";
                break;
            default:
                MarketLinks.INSTANCE.openStoreLink(activity, Uri.parse("market://details?id=" + packageName));
                return;
        }
        LinkUtil.openUrl(activity, link);
    }
}
