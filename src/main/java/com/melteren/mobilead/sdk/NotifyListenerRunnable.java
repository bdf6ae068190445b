/*
 * Posted to the main thread after each parsed REFRESH, it passes the stored resultCode to the
 * listener if one is set.
 */
package com.melteren.mobilead.sdk;

final class NotifyListenerRunnable
  implements Runnable
{
  NotifyListenerRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }
  
  @Override
  public final void run()
  {
    if (this.adView.listener != null) 
    {
      this.adView.listener.onReceive(this.adView.resultCode);
    }
  }
  
  private MobileAdView adView; 
}
