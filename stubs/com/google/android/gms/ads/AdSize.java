// Stand-in for Google Mobile Ads (not served here): a banner size. The stand-in's banners show nothing,
// so it holds no dimensions.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
