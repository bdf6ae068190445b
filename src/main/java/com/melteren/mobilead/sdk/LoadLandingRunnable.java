/*
 * Runs on the main thread after a CHECK action and loads landingUrl into nextWebView, the view
 * SwitchViewsRunnable swaps in next.
 */
package com.melteren.mobilead.sdk;

final class LoadLandingRunnable
  implements Runnable
{
  LoadLandingRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }

  @Override
  public final void run()
  {
    this.adView.nextWebView.loadUrl(this.adView.landingUrl);
  }
  
  private MobileAdView adView; 
}
