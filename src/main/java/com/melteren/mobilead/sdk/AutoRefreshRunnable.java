/*
 * Posted to the ad update thread by autoStart(false), it calls requestAd there, so the request
 * logic starts off the UI thread.
 */
package com.melteren.mobilead.sdk;

final class AutoRefreshRunnable
  implements Runnable
{
    private final boolean enabled;
    private MobileAdView adView ;

    AutoRefreshRunnable(MobileAdView paramMobileAdView, boolean paramBoolean)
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
