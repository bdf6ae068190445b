package com.velvitia.face.blender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvitia.standin.HeaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not a test: surefire's name patterns leave it out of a plain mvn test):
 * mvn -q test -Dtest=LauncherRun [-Dheader.file=FILE]. It starts the stand-in header server with
 * FILE (default stubs/header.txt), points header.base.url at it, starts the activity that the
 * manifest's MAIN/LAUNCHER intent names and follows the app from screen to screen as a user on a
 * first run would, walking the four Cover pages. Each screen is printed (activity and visible texts)
 * and, where Robolectric's native graphics runs (x86_64), saved as a PNG under target/screens.
 */
@RunWith(LauncherRun.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LauncherRun {
    static final boolean NATIVE_GRAPHICS = System.getProperty("os.arch").matches("amd64|x86_64");

    /** Picks native graphics where Robolectric has it, before the run is configured. */
    public static class Runner extends RobolectricTestRunner {
        static {
            System.setProperty("robolectric.graphicsMode", NATIVE_GRAPHICS ? "NATIVE" : "LEGACY");
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private final File screens = new File("target/screens");
    private int shown = 0;

    @Test
    public void run() throws Exception {
        HeaderServer server = HeaderServer.start(new File(System.getProperty("header.file", "stubs/header.txt")));
        System.setProperty("header.base.url", server.baseUrl());
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
        System.out.println("Header stand-in at " + server.baseUrl()
                + (NATIVE_GRAPHICS ? "; screens saved in " + screens : "; no native graphics on this machine: no PNGs"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            List<Intent> next = new ArrayList<>();
            next.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            boolean launcher = true;
            while (!next.isEmpty()) {
                Intent intent = next.remove(0);
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                settle(activity, 500);
                if (activity instanceof CoverActivity) {
                    for (int page = 1; page <= 4; page++) {
                        show(activity, "page " + page);
                        activity.findViewById(R.id.cover_tv_next).performClick();
                        settle(activity, 1000);
                    }
                } else {
                    show(activity, null);
                }
                // The launcher opens the next screen once its header request has ended.
                for (int wait = 0; launcher && wait < 200 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
                    settle(activity, 50);
                }
                launcher = false;
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    next.add(started);
                }
            }
        } finally {
            System.out.println("Header requests the stand-in answered: " + server.requestCount());
            server.stop();
        }
    }

    /**
     * Lets background work run, then plays the main looper's clock forward frame by frame, drawing each
     * frame as a display would (a pager's page scroll moves only while it is drawn).
     */
    private static void settle(Activity activity, long millis) throws InterruptedException {
        Thread.sleep(millis);
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(frame);
        }
    }

    private void show(Activity activity, String part) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName() + (part == null ? "" : " " + part);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + ": " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
        if (NATIVE_GRAPHICS && root.getWidth() > 0 && root.getHeight() > 0) {
            screens.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, String.format("%02d-%s.png", ++shown, name.replace(' ', '-')));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
