// Stand-in for Google Mobile Ads (not served here): the class that keys AdMob's own network extras in an
// AdRequest (for example "npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
