/*
 * Drives CoverActivity's intro pager under Robolectric. One test taps the next control through the
 * four pages and checks that its label turns to OK on the last. It then checks that the final tap
 * stores the view-intro flag, opens MainActivity and finishes. The other test recreates the screen
 * on the third page and checks that the restored page fragments still show that page's text.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvitia.face.blender.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    @Test
    public void firstRunWalksFourPagesStoresViewIntroAndOpensMain() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ViewPager pager = cover.findViewById(R.id.cover_pager);
        TextView next = cover.findViewById(R.id.cover_tv_next);
        // Pages are 0-based: three taps move from page 0 to page 3, the fourth and last.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(cover.getString(android.R.string.ok), next.getText().toString());

        // On the last page the tap ends the intro instead of turning the page.
        next.performClick();
        assertTrue(new PreferenceStore(cover).getBoolean(PreferenceStore.KEY_VIEW_INTRO));
        assertEquals(MainActivity.class.getName(),
                shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cover.isFinishing());
    }

    @Test
    public void restoredPagesKeepTheirCoversWhenTheScreenIsRecreated() {
        ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.cover_pager)).setCurrentItem(2);
        CoverActivity recreated = controller.recreate().get();

        List<String> shown = new ArrayList<>();
        for (Fragment page : recreated.getSupportFragmentManager().getFragments()) {
            // Reads the first child of each page's root view, which the assertion takes to be its
            // text.
            shown.add(((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString());
        }
        // The list is the failure message, so a mismatch shows what the restored pages held.
        assertTrue(shown.toString(), shown.contains(recreated.getString(R.string.cover3_desc)));
    }
}
