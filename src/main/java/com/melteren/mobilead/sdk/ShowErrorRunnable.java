/*
 * Shows the latest resultCode in the error overlay after a REFRESH returns any code except 0, 103
 * or 104.
 */
package com.melteren.mobilead.sdk;

final class ShowErrorRunnable
  implements Runnable
{
  ShowErrorRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }
  
  @Override
  public final void run()
  {
	  this.adView.showErrorCode(this.adView.resultCode);
  }
  
  private MobileAdView adView; 
}
