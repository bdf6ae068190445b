/*
 * Builds an AdConsentManager with its last argument false and checks the outcome. Once the main
 * looper runs its queued work, the callback must have fired exactly once. Ads must then be allowed
 * and requestable, but not personalized.
 */
package com.velvitia.face.blender.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConsentManagerTest {

    @Test
    public void consentNotRequiredCallsBackWithAdsAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback count calls through a captured final
        // variable.
        final int[] calls = {0};
        AdConsentManager manager = new AdConsentManager(activity, activity, new AdConsentManager.ConsentCallback() {
            @Override
            public void onConsentResult(boolean result) {
                calls[0]++;
            }
        }, false);
        // Runs the queued main-looper work, so the count holds even if the callback is posted
        // instead of called at once.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls[0]);
        assertTrue(manager.isAdsAllowed());
        assertFalse(manager.isPersonalizedAds());
        assertTrue(manager.canRequestAds());
    }
}
