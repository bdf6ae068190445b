/*
 * Converts dp to whole pixels by the display density.
 */
package com.velvitia.base.util;

import android.content.Context;

/**
 * Screen density conversions.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded: 3dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
