// Stand-in for Kakao AdFit (not served here): events of an AdFit banner.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
