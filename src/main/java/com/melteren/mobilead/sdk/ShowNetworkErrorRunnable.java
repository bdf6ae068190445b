/*
 * Shows code 3 in the overlay; requestAd posts it whenever no active network is connected or
 * connecting.
 */
package com.melteren.mobilead.sdk;

final class ShowNetworkErrorRunnable
  implements Runnable
{
  ShowNetworkErrorRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }
  
  @Override
  public final void run()
  {
	  this.adView.showErrorCode(3);
  }
  
  private MobileAdView adView; 
}
