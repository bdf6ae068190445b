// Stand-in for Amazon Mobile Ads (not served here): a banner view that stays empty, as on a device that
// gets no ad; the callers set no listener, so a failed load tells no one.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View {

    public AdLayout(Context context) {
        super(context);
    }

    /** Starts a load, which gets no ad; true as the load was started. */
    public boolean loadAd() {
        return true;
    }
}
