/*
 * Checks which banner AdManager puts in its container for each ad type. An AdFit type gets a
 * BannerAdView and an AdMob type gets an AdView. forceAdMob turns an AdFit type into AdMob, and
 * TYPE_RANDOM picks either. When the AdFit banner fails, which happens here once the main looper
 * runs, TYPE_ADFIT_BANNER hides it and appends an AdView, while TYPE_ADFIT keeps it. Pause, resume
 * and destroy are then checked to reach the banners.
 */
package com.velvitia.face.blender.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LinearLayout newContainer() {
        return new LinearLayout(activity);
    }

    /**
     * The banner is added at construction, before the main looper runs, so exactly one child is
     * expected.
     */
    private View bannerFor(int type, boolean forceAdMob) {
        LinearLayout container = newContainer();
        new AdManager(activity, activity, container, type, false, forceAdMob);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void eachAdTypeAddsItsBannerToTheContainer() {
        assertTrue(bannerFor(AdManager.TYPE_ADFIT_BANNER, false) instanceof BannerAdView);
        assertTrue(bannerFor(AdManager.TYPE_ADFIT, false) instanceof BannerAdView);
        assertTrue(bannerFor(AdManager.TYPE_ADMOB_BANNER, false) instanceof AdView);
        assertTrue(bannerFor(AdManager.TYPE_ADMOB, false) instanceof AdView);
        // forceAdMob set to true overrides an AdFit type.
        assertTrue(bannerFor(AdManager.TYPE_ADFIT_BANNER, true) instanceof AdView);

        boolean sawAdfit = false;
        boolean sawAdMob = false;
        // Forty draws give TYPE_RANDOM room to show both kinds; the test fails if either kind
        // never appears.
        for (int i = 0; i < 40; i++) {
            View banner = bannerFor(AdManager.TYPE_RANDOM, false);
            sawAdfit |= banner instanceof BannerAdView;
            sawAdMob |= banner instanceof AdView;
        }
        assertTrue(sawAdfit && sawAdMob);
    }

    @Test
    public void failedAdfitBannerSwitchesToAdMobOnlyForTheSwitchingType() {
        LinearLayout container = newContainer();
        new AdManager(activity, activity, container, AdManager.TYPE_ADFIT_BANNER, false, false);
        // The AdFit load fails while the queued main-looper work runs, which triggers the switch.
        shadowOf(Looper.getMainLooper()).idle();

        // The failed BannerAdView stays as child 0, now GONE, and the AdView is appended after it.
        assertEquals(2, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(container.getChildAt(1) instanceof AdView);

        LinearLayout plainContainer = newContainer();
        new AdManager(activity, activity, plainContainer, AdManager.TYPE_ADFIT, false, false);
        shadowOf(Looper.getMainLooper()).idle();

        // TYPE_ADFIT has no switch, so its lone banner stays and stays visible.
        assertEquals(1, plainContainer.getChildCount());
        assertEquals(View.VISIBLE, plainContainer.getChildAt(0).getVisibility());
    }

    @Test
    public void pauseResumeAndDestroyReachTheCurrentBanner() {
        LinearLayout container = newContainer();
        AdManager manager = new AdManager(activity, activity, container, AdManager.TYPE_ADFIT_BANNER, false, false);
        // Taken before idling, while the AdFit banner is still the only child; after idling the
        // AdView is child 1.
        BannerAdView adfit = (BannerAdView) container.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        AdView admob = (AdView) container.getChildAt(1);

        // Resume acts on the current AdView, while the hidden BannerAdView stays GONE.
        manager.resumeBanner();
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertFalse(admob.isPaused());
        assertEquals(View.GONE, adfit.getVisibility());

        // With true, the AdView is paused but keeps its visibility.
        manager.pauseBanner(true);
        assertTrue(admob.isPaused());
        assertEquals(View.VISIBLE, admob.getVisibility());

        // Destroying reaches both banners, the current one and the hidden one, and empties the
        // container.
        manager.destroy(true);
        assertTrue(adfit.isDestroyed());
        assertTrue(admob.isDestroyed());
        assertEquals(0, container.getChildCount());
    }
}
