/*
 * Gives the listener, if any, code 3; requestAd posts it once per offline spell, guarded by
 * offlineNotified.
 */
package com.melteren.mobilead.sdk;

final class NotifyNetworkErrorRunnable
  implements Runnable
{
  NotifyNetworkErrorRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }
  
  @Override
  public final void run()
  {
    if (this.adView.listener != null)
    {
      this.adView.listener.onReceive(3);
    }
  }
  
  private MobileAdView adView; 
}
