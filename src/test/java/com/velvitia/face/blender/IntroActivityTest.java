/*
 * Checks the launcher screen's start-up path against a local HTTPS header server fed from a
 * temporary file. Before each test the server starts, the app's static base URL is pointed at it
 * and the JVM-wide TLS socket factory is swapped for one that trusts it; after each test both are
 * undone. launch() builds the manifest's launcher activity and pumps the main looper until it
 * starts a next screen. The tests then check which screen that is, how many requests the server
 * answered and what static app state the header set.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.SampleImages;
import com.velvitia.face.blender.network.ApiUrls;
import com.velvitia.face.blender.util.AppConfig;
import com.velvitia.face.blender.util.PreferenceStore;
import com.velvitia.standin.HeaderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Conscrypt off: the JDK's own TLS, which Robolectric's Conscrypt provider breaks, serves the app's HTTPS. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IntroActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured when the test instance is created, before startServer swaps it, so stopServer can
     * put the JVM-wide factory back and later tests stop trusting the local server.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HeaderServer server;

    @Before
    public void startServer() throws Exception {
        File header = folder.newFile("header.txt");
        // Per the first test's assertions, the adpage and pb_type lines set the expected 3, 4 and
        // 1, each ma line becomes a cell of the more-apps grid, and the spb link is what the main
        // screen's popup carries.
        Files.writeString(header.toPath(), "adpage_1 = 3\nadpage_2 = 4\npb_type = 1\n"
                + "ma = Alpha | market://details?id=test.alpha | \n"
                + "ma = Beta | market://details?id=test.beta | \n"
                + "spb = Gamma | market://details?id=test.gamma | \n");
        server = HeaderServer.start(header);
        // A static field, so it stays in force for the rest of this JVM until overwritten; it is
        // set before any activity is built.
        ApiUrls.BASE_URL = server.baseUrl();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    /** Starts the manifest's launcher activity and returns the screen it opens once its work ends. */
    private Intent launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        Intent next = null;
        // Up to 200 rounds of 50 ms, about ten seconds: the real sleep gives off-thread work time
        // to finish, and idling the main looper runs whatever it posted, including the start of
        // the next screen.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(intro).getNextStartedActivity();
        }
        assertNotNull("no next screen", next);
        return next;
    }

    @Test
    public void firstLaunchAppliesTheServersHeaderAndOpensCover() throws Exception {
        Intent next = launch();

        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
        // One request in all: the launch asked the server for the header exactly once.
        assertEquals(1, server.requestCount());
        assertEquals(3, AppState.adPage1);
        assertEquals(4, AppConfig.adPage2);
        assertEquals(1, AppState.popupBannerType);

        SampleImages.prepareSamples(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_lin_moreapp)).getChildAt(0);
        assertEquals("Alpha", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Beta", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText().toString());
        assertFalse(row.getChildAt(2).isClickable());
        // The main screen's first started activity carries the spb line's link as its market_uri
        // extra.
        assertEquals("market://details?id=test.gamma", shadowOf(main).getNextStartedActivity().getStringExtra("market_uri"));
    }

    @Test
    public void secondLaunchOnTheSameDayAppliesTheCachedHeaderAndOpensMain() throws Exception {
        launch();
        // Marks the intro as seen so the second launch goes to main rather than cover, and empties
        // moreApps so the size check below proves the list was refilled.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean("view_intro", true);
        AppState.moreApps.clear();

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Still one request: the second launch on the same day applies the cached header without
        // asking the server again.
        assertEquals(1, server.requestCount());
        assertEquals(2, AppState.moreApps.size());
        // The launch key holds 2 after the two launches.
        assertEquals(2, new PreferenceStore(RuntimeEnvironment.getApplication()).getLong("launch"));
    }

    @Test
    public void unreachableServerFallsBackToTheBuiltInHeaderAndOpensCover() throws Exception {
        // With the server stopped before launching, the header request fails and the counts below
        // come from the built-in header.
        server.stop();

        Intent next = launch();

        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, AppState.moreApps.size());
        assertEquals(5, AppState.popupBanners.size());
        assertEquals(11, AppConfig.adPage2);
    }
}
