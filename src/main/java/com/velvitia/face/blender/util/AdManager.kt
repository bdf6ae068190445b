/*
 * Shows banner, interstitial and rewarded ads from AdMob and Kakao AdFit for one activity and one
 * banner container. The constructor settles the requested type, possibly picking a banner network
 * at random, then adds one banner view to the container and starts loading it. bannerKind records
 * which network's view is live, and pause, resume and refresh act only on that view. A banner that
 * fails while the type is a *_BANNER type goes to refreshBanner, which picks the next network
 * through mapAdKind. Interstitial and rewarded ads are preloaded by the callback setters, used up
 * by the show methods and reloaded after dismissal.
 */
package com.velvitia.face.blender.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView

/**
 * Whenever a banner is loaded, container must be non-null, because both loaders dereference it
 * with !!; type takes a TYPE_* constant, and forceAdMob overrides it.
 */
class AdManager(
    private val context: Context,
    private val activity: Activity,
    private var container: LinearLayout?,
    type: Int,
    personalizedAds: Boolean,
    forceAdMob: Boolean,
) {
    /**
     * This is the type after the random pick and forceAdMob; only the two *_BANNER values make a
     * failed banner retry through refreshBanner.
     */
    private var adType: Int = TYPE_ADFIT
    /**
     * Holds the network of the live banner, TYPE_ADMOB or TYPE_ADFIT; it stays 0 when init matches
     * no type, and then pause and resume do nothing.
     */
    private var bannerKind: Int = 0
    private var adfitBannerView: BannerAdView? = null
    private var admobBannerView: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    private val personalizedAds: Boolean
    /**
     * Wall-clock millis of the last interstitial show, read by shouldShowInterstitial; 0 means no
     * show yet, so the first check always clears the cooldown.
     */
    private var interstitialShownAt = 0L
    private var interstitialCallback: AdCallback? = null
    private var rewardedCallback: AdCallback? = null
    private var lastRequestTime = 0L
    /**
     * While set, these flags stop a second load request until the first load callback clears them.
     */
    private var interstitialLoading = false
    private var rewardedLoading = false

    init {
        var newType = type
        // TYPE_RANDOM chooses the AdFit or AdMob banner with equal odds by shuffling a two-item
        // list and taking its first item.
        if (type == TYPE_RANDOM) {
            newType = arrayListOf(TYPE_ADFIT_BANNER, TYPE_ADMOB_BANNER).run {
                shuffle()
                get(0)
            }
        }

        adType = newType
        this.personalizedAds = personalizedAds
        // forceAdMob overrides even a random pick: TYPE_ADFIT_BANNER with forceAdMob becomes
        // TYPE_ADMOB, which isBannerType rejects, so a failed banner is then not switched.
        adType = if (forceAdMob) TYPE_ADMOB else adType

        // For a type outside these four, no banner is loaded and bannerKind stays 0.
        when (adType) {
            TYPE_ADMOB_BANNER -> {
                bannerKind = TYPE_ADMOB
                loadAdMobBanner("YOUR_ADMOB_BANNER_AD_UNIT_ID", container)
            }

            TYPE_ADFIT_BANNER -> {
                bannerKind = TYPE_ADFIT
                loadAdfitBanner("YOUR_ADFIT_CLIENT_ID", container)
            }

            TYPE_ADMOB -> {
                bannerKind = TYPE_ADMOB
                loadAdMobBanner("YOUR_ADMOB_BANNER_AD_UNIT_ID", container)
            }

            TYPE_ADFIT -> {
                bannerKind = TYPE_ADFIT
                loadAdfitBanner("YOUR_ADFIT_CLIENT_ID", container)
            }
        }

        Log.d(TAG, "mAdType : $adType")
    }

    private fun loadAdfitBanner(adfitId: String, container: LinearLayout?) {
        adfitBannerView = BannerAdView(context).apply {
            clientId = adfitId
            adListener = object : AdListener {
                override fun onAdLoaded() {
                }

                override fun onAdFailed(errorCode: Int) {
                    // Retries only while AdFit is still the live network and the type is a banner
                    // type; refreshBanner then switches to AdMob.
                    if (bannerKind == TYPE_ADFIT && isBannerType) {
                        refreshBanner()
                    }
                    Log.d(TAG, "ADAM failed : $errorCode")
                }

                override fun onAdClicked() {
                }
            }
            // The view joins the container before loadAd, so it is attached when the request
            // starts; a null container throws here.
            container!!.addView(this)
            loadAd()
        }
    }

    private fun loadAdMobBanner(admobId: String, container: LinearLayout?) {
        admobBannerView = AdView(context).apply {
            // The size is measured before the view is added, so an unmeasured container falls back
            // to the window width in getAdSize.
            setAdSize(getAdSize(container!!))
            setAdUnitId(admobId)
            adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Only internal errors and no-fill switch networks; any other code leaves the
                    // failed banner as it is.
                    if (isBannerType && (adError.code == ERROR_INTERNAL || adError.code == ERROR_NO_FILL)) {
                        refreshBanner()
                    }
                }
            }
            container.addView(this)
            val adRequest = createAdRequest()
            this.loadAd(adRequest)
        }
    }

    private fun createAdRequest(): AdRequest {
        // A non-personalized request passes npa=1 in the AdMob adapter extras, AdMob's way of
        // asking for non-personalized ads.
        return if (personalizedAds) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
    }

    /**
     * Anchored adaptive banners take their width in dp, found as container pixels over density:
     * 1080 px at density 2.75 gives 392 dp. A width of 0, as before layout, falls back to the full
     * window width. From API 30 the window bounds come from currentWindowMetrics, and below that
     * from display metrics.
     */
    private fun getAdSize(container: LinearLayout): AdSize {
        val density: Float
        var adWidth: Float
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            adWidth = container.width.toFloat()
            if (adWidth == 0f) {
                adWidth = bounds.width().toFloat()
            }
            density = activity.resources.displayMetrics.density
        } else {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            density = outMetrics.density
            adWidth = container.width.toFloat()
            if (adWidth == 0f) {
                adWidth = outMetrics.widthPixels.toFloat()
            }
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (adWidth / density).toInt())
    }

    // A failed AdFit banner falls back to AdMob; a failed AdMob banner maps to 3, which has no fallback
    private fun mapAdKind(currentKind: Int, desiredKind: Int): Int {
        // With both arguments equal, as refreshBanner passes them, the result is just baseKind, so
        // TYPE_ADFIT (2) yields TYPE_ADMOB (1).
        val baseKind = when (desiredKind) {
            TYPE_ADMOB -> 3
            TYPE_ADFIT -> TYPE_ADMOB
            else -> desiredKind
        }
        return if (currentKind == baseKind) {
            currentKind
        } else baseKind
    }

    private val isBannerType: Boolean
        get() = adType == TYPE_ADMOB_BANNER || adType == TYPE_ADFIT_BANNER

    private fun loadInterstitial() {
        // Unlike loadRewarded, an ad already loaded does not block a new request; a finished load
        // replaces interstitialAd.
        if (interstitialLoading) return
        interstitialLoading = true
        val adRequest = createAdRequest()
        InterstitialAd.load(
            context,
            "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    interstitialAd = null
                    interstitialLoading = false
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    interstitialAd = ad
                    interstitialLoading = false
                }
            })
    }

    private fun loadRewarded() {
        // Returns early when an ad is waiting or a request is in flight, so repeated
        // setRewardedCallback calls cost one request.
        if (rewardedAd != null || rewardedLoading) return
        rewardedLoading = true
        val adRequest = createAdRequest()
        RewardedAd.load(
            context,
            "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    rewardedLoading = false
                    rewardedAd = null
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    rewardedAd = ad
                    rewardedLoading = false
                }
            })
    }

    private fun refreshBanner() {
        // The failed banner is hidden and paused before the next network's view is created or
        // resumed.
        pauseBanner(false)
        when (val nextKind = mapAdKind(bannerKind, bannerKind)) {
            TYPE_ADMOB -> {
                bannerKind = TYPE_ADMOB
                // The AdMob view is built on the first switch only; later switches resume the kept
                // view without a new request.
                if (admobBannerView == null) {
                    loadAdMobBanner("YOUR_ADMOB_BANNER_AD_UNIT_ID", container)
                } else {
                    resumeBanner()
                }
            }

            TYPE_ADFIT -> {
                bannerKind = TYPE_ADFIT
                if (adfitBannerView == null) {
                    loadAdfitBanner("YOUR_ADFIT_CLIENT_ID", container)
                } else {
                    resumeBanner()
                }
            }
        }
    }

    /**
     * Acts only on the view that bannerKind selects; with keepVisible true the banner is paused
     * but stays on screen.
     */
    fun pauseBanner(keepVisible: Boolean) {
        when (bannerKind) {
            TYPE_ADMOB -> admobBannerView?.let { adView ->
                if (!keepVisible) adView.visibility = View.GONE
                adView.pause()
            }

            TYPE_ADFIT -> adfitBannerView?.let { bannerAdView ->
                if (!keepVisible) bannerAdView.visibility = View.GONE
                bannerAdView.pause()
            }
        }
    }

    fun resumeBanner() {
        when (bannerKind) {
            TYPE_ADMOB -> admobBannerView?.let { adView ->
                adView.visibility = View.VISIBLE
                adView.resume()
            }

            TYPE_ADFIT -> adfitBannerView?.let { bannerAdView ->
                bannerAdView.visibility = View.VISIBLE
                bannerAdView.resume()
            }
        }
    }

    fun setInterstitialShownAt(timeMillis: Long) {
        interstitialShownAt = timeMillis
    }

    fun getInterstitialShownAt(): Long {
        return interstitialShownAt
    }

    /**
     * With no loaded ad, this call starts a load and shows nothing, and the caller gets no
     * callback.
     */
    fun showInterstitial() {
        if (interstitialAd == null) {
            loadInterstitial()
            return
        }
        // The callback is attached again on each show; onAdClosed reaches the caller only on
        // dismissal, while a failed show just clears the ad and reloads.
        interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                interstitialAd = null
                loadInterstitial()
                interstitialCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                interstitialAd = null
                loadInterstitial()
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        })
        interstitialAd?.let { ad ->
            ad.show(activity)
            // The time is stamped when show is called, which starts the cooldown checked by
            // shouldShowInterstitial.
            interstitialShownAt = System.currentTimeMillis()
        }
    }

    /**
     * Returns true once show is called on a loaded ad and false when none is loaded; activity must
     * then be non-null or !! throws. The lambda given to show is the reward listener, so
     * rewardedCallback.onAdClosed fires when the user earns the reward, not on dismissal.
     */
    fun showRewarded(activity: Activity?): Boolean {
        rewardedAd?.let { ad ->
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    rewardedAd = null
                    loadRewarded()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    rewardedAd = null
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                }
            })
            ad.show(activity!!) {
                rewardedCallback?.onAdClosed()
            }
            return true
        }
        return false
    }

    fun shouldShowInterstitial(): Boolean {
        // Needs a loaded ad, a registered callback and more than 120,000 ms since the last show:
        // shown at t=0, this is false at t=120,000 and true at t=120,001.
        return interstitialAd != null && interstitialCallback != null && System.currentTimeMillis() - interstitialShownAt > 120_000
    }

    fun setInterstitialCallback(adCallback: AdCallback?) {
        // Registering starts the preload, so an ad can be ready before the first
        // shouldShowInterstitial check.
        loadInterstitial()
        interstitialCallback = adCallback
    }

    fun setRewardedCallback(adCallback: AdCallback?) {
        loadRewarded()
        rewardedCallback = adCallback
    }

    /**
     * Both banner views are destroyed and cleared whatever bannerKind is, so a later refreshBanner
     * builds new views.
     */
    fun destroy(isPermanent: Boolean) {
        adfitBannerView?.let {
            it.destroy()
            adfitBannerView = null
        }
        admobBannerView?.let {
            it.destroy()
            admobBannerView = null
        }
        container?.removeAllViews()
    }

    /**
     * One notification serves both ad kinds; for rewarded ads it marks the earned reward, not the
     * close.
     */
    interface AdCallback {
        fun onAdClosed()
    }

    companion object {

        /**
         * Codes 1 and 2 name networks and double as bannerKind values; 11 and 12 are banner types
         * that retry on failure; 20 asks for a random banner network.
         */
        const val TYPE_RANDOM: Int = 20
        const val TYPE_ADMOB: Int = 1
        const val TYPE_ADFIT: Int = 2
        const val TYPE_ADMOB_BANNER: Int = 11
        const val TYPE_ADFIT_BANNER: Int = 12
        /**
         * These are AdMob LoadAdError codes, internal error and no fill, which make a banner
         * switch networks.
         */
        const val ERROR_INTERNAL: Int = 0
        const val ERROR_NO_FILL: Int = 3

        const val STATE_IDLE: Int = 0
        const val STATE_LOADING: Int = 1
        const val STATE_LOADED: Int = 2

        private val TAG: String = AppConfig.tagFor(AdManager::class.java)

    }
}
