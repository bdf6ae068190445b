/*
 * Drives the information screen through its three buttons in one test: rate starts a store view
 * for the app's own package, credits starts the credits screen whose text is then checked, and
 * back finishes the screen.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Test
    public void rateOpensTheStorePageCreditsShowTheCreditsAssetAndBackCloses() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.infor_btn_rateit).performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity pops the oldest one, so each click is checked before the next
        // click adds another.
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + info.getPackageName(), store.getDataString());

        info.findViewById(R.id.infor_btn_credits).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), open.getComponent().getClassName());
        // The credits screen is built from the very intent the click started, so any extras it
        // carries reach it as they would on a device.
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class, open).setup().get();
        String text = ((TextView) credits.findViewById(R.id.credit_tv)).getText().toString();
        assertTrue(text, text.startsWith("Face Blender - Credits") && text.contains("android-crop"));

        info.findViewById(R.id.infor_iv_back).performClick();
        assertTrue(info.isFinishing());
    }
}
