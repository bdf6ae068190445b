/*
 * Runs on the main thread once InitRunnable has decoded the images, putting background and
 * placeholder into imageView and setting imageView and errorTextView visibility to 0.
 */
package com.melteren.mobilead.sdk;

final class ShowImagesRunnable
  implements Runnable
{
  ShowImagesRunnable(MobileAdView paramMobileAdView)
  {
	  this.adView = paramMobileAdView;
  }

  @Override
  public final void run()
  {
    this.adView.imageView.setBackgroundDrawable(this.adView.backgroundDrawable);
    this.adView.imageView.setImageBitmap(this.adView.placeholderBitmap);
    this.adView.imageView.setVisibility(0);
    this.adView.errorTextView.setVisibility(0);
  }
  
  private MobileAdView adView; 
}
