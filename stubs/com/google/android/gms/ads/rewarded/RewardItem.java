// Stand-in for Google Mobile Ads (not served here): the reward a rewarded ad grants. No rewarded ad
// loads here, so none is ever made and nothing reads it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
