/*
 * Exercises the main screen: its navigation buttons, the one-time sample setup with its progress
 * dialog, the more-apps grid and popup banners built from AppState, and the back-button rating
 * prompt with its stored show and review dates. clearState empties the static AppState lists and
 * counters before each test, since they outlive a test in the same JVM and the screen reads them
 * when it is built. Tests that wait for the setup use awaitSetup; the others call
 * SampleImages.prepareSamples before building the screen.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velvitia.base.promo.BannerItem;
import com.velvitia.base.ui.BannerActivity;
import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.SampleImages;
import com.velvitia.face.blender.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearState() {
        AppState.moreApps.clear();
        AppState.popupBanners.clear();
        AppState.popupBannerType = 0;
        AppState.savedImageCount = 0;
    }

    /**
     * Builds a grid or banner entry with an empty icon path and a store link for the given
     * package; that link is what clicks and banners are checked against.
     */
    private static BannerItem app(String title, String packageName) {
        BannerItem item = new BannerItem();
        item.iconPath = "";
        item.title = title;
        item.marketUri = "market://details?id=" + packageName;
        return item;
    }

    /** Runs the main looper until the first-run setup has dismissed its dialog. */
    private static void awaitSetup(MainActivity main) throws InterruptedException {
        // Sleeping gives off-thread work time and idling the main looper runs what it posted;
        // after about two seconds the loop gives up and leaves the caller's assertions to fail.
        for (int i = 0; i < 200 && main.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void buttonsOpenSelectCoverInHelpModeAndInformation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitSetup(main);

        main.findViewById(R.id.main_btn_start).performClick();
        assertEquals(SelectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_iv_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(CoverActivity.class.getName(), help.getComponent().getClassName());
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, help).setup().get();
        // Four next clicks walk the cover pages opened in help mode; the screen then finishes
        // without starting another and leaves the intro-seen flag unset.
        for (int i = 0; i < 4; i++) {
            cover.findViewById(R.id.cover_tv_next).performClick();
        }
        assertTrue(cover.isFinishing());
        assertNull(shadowOf(cover).getNextStartedActivity());
        assertFalse(new PreferenceStore(cover).getBoolean(PreferenceStore.KEY_VIEW_INTRO));

        main.findViewById(R.id.main_iv_information).performClick();
        assertEquals(InformationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunPreparesTheSamplesOnce() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first build shows a progress dialog for the setup; a second build, once the data
        // file is in the local directory, creates none.
        assertNotNull(first.progressDialog);
        awaitSetup(first);
        assertFalse(first.progressDialog.isShowing());
        assertTrue(HamProcessing.getInstance().isDataFileInLocalDir(first));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.progressDialog);
    }

    @Test
    public void gridShowsEachAppAndBannersOpenForAppsNotInstalled() throws Exception {
        AppState.moreApps.add(app("One", "com.example.one"));
        AppState.moreApps.add(app("Two", "com.example.two"));
        AppState.moreApps.add(app("Three", "com.example.three"));
        AppState.moreApps.add(app("Four", "com.example.four"));
        // Only the banner whose package is not installed should open, so exactly one
        // BannerActivity start is expected below.
        AppState.popupBanners.add(app("Installed", "com.example.installed"));
        AppState.popupBanners.add(app("Missing", "com.example.missing"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitSetup(main);

        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("market://details?id=com.example.missing", banner.getStringExtra("market_uri"));
        assertNull(shadowOf(main).getNextStartedActivity());

        ViewGroup grid = main.findViewById(R.id.main_lin_moreapp);
        View firstCell = null;
        int cells = 0;
        // Counts clickable cells over all rows; cells past the last app are not clickable, so four
        // apps give four.
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).isClickable()) {
                    cells++;
                    firstCell = firstCell == null ? row.getChildAt(c) : firstCell;
                }
            }
        }
        assertEquals(4, cells);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_lin_moreapp_header).getVisibility());
        firstCell.performClick();
        // A grid cell opens its store link as the intent's data, while the banner above passes its
        // link as the market_uri extra.
        assertEquals("market://details?id=com.example.one", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLinksOnADeviceWithoutAStoreAppOpenNothingAndTheReviewIsStillRecorded() {
        AppState.moreApps.add(app("One", "com.example.one"));
        SampleImages.prepareSamples(RuntimeEnvironment.getApplication());
        // One saved image is what lets back show the rating prompt.
        AppState.savedImageCount = 1;
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device without a store app; the screen is expected to carry on and still store the
        // review date.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup grid = main.findViewById(R.id.main_lin_moreapp);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(new PreferenceStore(main).getLong(PreferenceStore.KEY_REVIEW_DATE) > 0);
    }

    @Test
    public void backOffersTheRatingOnlyAfterABlendAndNotTooOften() throws Exception {
        SampleImages.prepareSamples(RuntimeEnvironment.getApplication());
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        // With no image saved, back finishes at once and no prompt is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppState.savedImageCount = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertFalse(main.isFinishing());
        PreferenceStore prefs = new PreferenceStore(main);
        // Showing the prompt stores the show date; accepting it below stores the review date.
        assertTrue(prefs.getLong(PreferenceStore.KEY_SHOW_DATE) > 0);

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs.getLong(PreferenceStore.KEY_REVIEW_DATE) > 0);

        // Shown within five minutes, and reviewed within a week: back now just leaves.
        ShadowAlertDialog.reset();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
