/*
 * Posted to the ad update thread by autoStart(true) when the view is in state STOP, it calls
 * requestAd on that thread.
 */
package com.melteren.mobilead.sdk;

final class AutoStartRunnable
  implements Runnable
{
    private final boolean enabled;
    private MobileAdView adView;

    AutoStartRunnable(MobileAdView paramMobileAdView, boolean paramBoolean)
    {
        this.adView = paramMobileAdView;
        this.enabled = paramBoolean;
    }

    @Override
    public final void run()
    {
        this.adView.requestAd();
    }

}
