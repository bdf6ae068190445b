/*
 * Checks BannerActivity under Robolectric: the title shown comes from the starting intent, a tap
 * on the title opens the market link and finishes the screen, and the close control finishes it
 * without starting anything.
 */
package com.velvitia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velvitia.face.blender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {

    /**
     * Each call builds a fresh screen through its full setup, so the tap case and the close case
     * run on separate activities and one finished screen can't affect the other.
     */
    private BannerActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class);
        intent.putExtra("icon_path", "");
        intent.putExtra("market_uri", "market://details?id=com.example.promoted");
        intent.putExtra("market_title", "Promoted App");
        return Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
    }

    @Test
    public void tapOpensTheMarketLinkAndCloseOnlyCloses() {
        BannerActivity banner = start();
        TextView title = banner.findViewById(R.id.banner_tv_title);
        assertEquals("Promoted App", title.getText().toString());

        title.performClick();
        // The shadow keeps started intents in order; this takes the one the title tap started.
        Intent opened = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.promoted", opened.getDataString());
        assertTrue(banner.isFinishing());

        BannerActivity closed = start();
        closed.findViewById(R.id.banner_tv_close).performClick();
        // Null here shows that close started nothing at all.
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
