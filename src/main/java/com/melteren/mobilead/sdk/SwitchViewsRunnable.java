/*
 * Swaps currentWebView and nextWebView on the main thread after a REFRESH with code 0, 103 or 104,
 * so the page loaded into the spare view becomes the shown one.
 */
package com.melteren.mobilead.sdk;

import android.view.animation.AlphaAnimation;
import android.webkit.WebView;

final class SwitchViewsRunnable
  implements Runnable
{
  SwitchViewsRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }

  @Override
  public final void run()
  {
    // The swap must come first: the visibility calls below give the new current view 0 and the old
    // one, imageView and errorTextView 8.
    WebView localWebView = this.adView.currentWebView;
    this.adView.currentWebView = this.adView.nextWebView;
    this.adView.nextWebView = localWebView;
    if (this.adView.animateFade)
    {
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(1000L);
        this.adView.currentWebView.startAnimation(localAlphaAnimation);
    }
    this.adView.currentWebView.setVisibility(0);
    this.adView.nextWebView.setVisibility(8);
    this.adView.imageView.setVisibility(8);
    this.adView.errorTextView.setVisibility(8);
  }
  
  private MobileAdView adView; 
}
