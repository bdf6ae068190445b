/*
 * Tests the blending screen with a base face and two target faces placed in AppState before each
 * start, using real JPEG files under a temporary external storage root. start() builds the screen
 * and waits until it has reached the first target and is no longer busy. Each test then clicks
 * through one toolbox: next target, balance, eraser, hue, save, share or the back confirmation.
 * Clicks and touch strokes are followed by a main looper idle so posted work runs before the
 * asserts, and the colour filter is read from the surface view's targetPaint field by reflection.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvitia.base.landmark.ShapeInfo;
import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.FaceMesh;
import com.velvitia.face.blender.surface.MorphSurfaceView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ProcessActivity activity;
    private MorphSurfaceView surface;

    /** The base face and two faces to blend it toward, as SelectActivity hands them. */
    @Before
    public void setUp() throws Exception {
        // Pictures inside the external storage root, as on a device.
        Path storage = tmp.newFolder("storage").toPath();
        // The storage root and the public pictures directory are the same temp folder and the
        // state is mounted, so the save can write there and the test can list it.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String photoA = photo("a.jpg", 0xC08060);
        String photoB = photo("b.jpg", 0x6080C0);
        // start() waits for this index to reach 1, and the next-target test for it to reach 2.
        AppState.targetIndex = 0;
        // Each FaceMesh gets a 77-point shape, a photo path, the 480x640 size and 0.3f; the
        // balance bar opens at 30.
        AppState.baseFace = new FaceMesh(new ShapeInfo(face(0)), photoA, 480, 640, 0.3f);
        AppState.targetFaces.clear();
        AppState.targetFaces.add(new FaceMesh(new ShapeInfo(face(1)), photoB, 480, 640, 0.3f));
        AppState.targetFaces.add(new FaceMesh(new ShapeInfo(face(2)), photoA, 480, 640, 0.3f));
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        surface = activity.findViewById(R.id.process_surface);
        // The morph runs on a background task and a timed animation, so only waiting with both
        // advancing lets the first target settle.
        waitFor(() -> AppState.targetIndex == 1 && !activity.busy);
    }

    @Test
    public void morphReachesEachFaceInTurn() throws Exception {
        start();
        View next = activity.findViewById(R.id.process_linbtn_base_next);
        assertFalse(activity.allDone);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        waitFor(() -> AppState.targetIndex == 2);
        idle();
        // After one next click the last of the two targets is reached, so allDone is set and the
        // next button is hidden.
        assertTrue(activity.allDone);
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void balanceSetsThePercentAndCancelRestoresIt() throws Exception {
        start();
        click(R.id.process_linbtn_base_balance);
        SeekBar bar = activity.findViewById(R.id.process_seekbar_balance);
        CheckBox shapeOnly = activity.findViewById(R.id.process_cb_shapeonly);
        assertEquals(30, bar.getProgress());

        bar.setProgress(80);
        shapeOnly.setChecked(true);
        // The bar and checkbox act on the surface at once; cancel then restores the values from
        // before the panel opened, while ok keeps them.
        assertEquals(80, surface.getTargetPercent());
        assertTrue(surface.isOnlyShape());
        click(R.id.process_linbtn_balance_cancel);
        assertEquals(30, surface.getTargetPercent());
        assertFalse(surface.isOnlyShape());

        click(R.id.process_linbtn_base_balance);
        bar.setProgress(70);
        click(R.id.process_linbtn_balance_ok);
        assertEquals(70, surface.getTargetPercent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.process_lin_toolbox).getVisibility());
    }

    @Test
    public void eraseStrokesAreRecordedAndUndone() throws Exception {
        start();
        click(R.id.process_linbtn_base_eraser);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.process_lin_eraser_toolbox).getVisibility());
        TextView undo = activity.findViewById(R.id.process_tv_eraser_undo);
        // The undo button's top drawable shows its state, the disabled icon while no stroke is
        // recorded.
        assertEquals(R.drawable.icon40_undo_disable, topIcon(undo));

        stroke(100);
        stroke(200);
        assertEquals(R.drawable.icon40_undo, topIcon(undo));
        assertEquals(View.GONE, activity.findViewById(R.id.process_lin_erasebox).getVisibility());

        // Two strokes need two undos: after the first, one stroke remains and the icon stays
        // enabled.
        click(R.id.process_linbtn_eraser_undo);
        assertEquals(R.drawable.icon40_undo, topIcon(undo));
        click(R.id.process_linbtn_eraser_undo);
        assertEquals(R.drawable.icon40_undo_disable, topIcon(undo));
    }

    @Test
    public void hueReachesTheColourFilterAndBackCancelsIt() throws Exception {
        start();
        click(R.id.process_linbtn_base_hsl);
        click(R.id.process_linbtn_hsl_hue);
        SeekBar bar = activity.findViewById(R.id.process_seekbar_hsl);
        TextView label = activity.findViewById(R.id.process_tv_hsl);
        ColorMatrix neutral = filterMatrix();

        bar.setProgress(75);
        // Progress 75 shows as 90 in the label.
        assertEquals("90", label.getText().toString());
        click(R.id.process_linbtn_hsl_ok);
        ColorMatrix turned = filterMatrix();
        assertNotEquals(neutral, turned);

        click(R.id.process_linbtn_base_hsl);
        click(R.id.process_linbtn_hsl_hue);
        bar.setProgress(25);
        // Back from the hue panel drops the 25 and keeps the committed 75 and its filter,
        // returning to the main toolbox.
        activity.onBackPressed();
        assertEquals(75, surface.getHue());
        assertEquals(turned, filterMatrix());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.process_lin_toolbox).getVisibility());
    }

    @Test
    public void saveWritesAJpegUnderPictures() throws Exception {
        start();
        click(R.id.process_iv_top_share);
        click(R.id.process_linbtn_share_save);

        // Saved images land in Pictures/FaceBlender with names ending in _save.jpg; exactly one is
        // expected after one save.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "FaceBlender").listFiles((dir, name) -> name.endsWith("_save.jpg"));
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void shareStartsAChooserWithAContentUri() throws Exception {
        start();
        click(R.id.process_iv_top_share);
        click(R.id.process_linbtn_share_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared stream is a content URI under the app's provider authority, not a file path.
        assertEquals("com.velvitia.face.blender.provider", uri.getAuthority());
    }

    @Test
    public void backOnTheMainToolboxAsksAndOkLeaves() throws Exception {
        start();
        activity.onBackPressed();
        // Back on the main toolbox only asks; the screen finishes after the positive button is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutFacesTheAlertClosesTheScreen() {
        // With no target faces the screen shows an alert as soon as it is built, and confirming it
        // finishes the screen.
        AppState.targetFaces.clear();
        activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void stroke(float y) {
        long t = System.currentTimeMillis();
        // One call makes one stroke of three events, from (60, y) to (180, y + 40) within 20 ms.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, y + 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, y + 40, 0));
        idle();
    }

    private static int topIcon(TextView view) {
        // Index 1 of getCompoundDrawables is the top drawable, and its shadow reports the resource
        // it was loaded from.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** The colour filter that the settled result draws the target face with. */
    private ColorMatrix filterMatrix() throws Exception {
        Field field = MorphSurfaceView.class.getDeclaredField("targetPaint");
        field.setAccessible(true);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((Paint) field.get(surface)).getColorFilter()).getColorMatrix(matrix);
        return matrix;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The morph runs on a background task and a timed animation: let both move on. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms real sleep plus 10 ms of looper time, about five seconds, so
        // both the background task and the clock-driven animation advance; the final assert fails
        // if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private String photo(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 480; x++) {
                // Adding x / 60 gives eight vertical bands, 0 to 7 added across the 480-pixel
                // width, so the photo is not one flat colour.
                image.setRGB(x, y, rgb + (x / 60));
            }
        }
        File file = tmp.newFile(name);
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }

    /** 77 distinct points over the middle of a 480x640 photo, shifted and spread a little per face. */
    private static String face(int variant) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 77; i++) {
            // Points lie on an 11 by 7 grid, column i % 11 and row i / 11, spaced 28 + variant and
            // 48 + variant, with a jitter of under 5 and 4 pixels so no two coincide, and variant
            // shifts the whole face. For variant 0 and i = 12: x = 90 + 28 + 4 = 122, y = 150 + 48
            // + 0 = 198.
            int x = 90 + (i % 11) * (28 + variant) + (i * 7) % 5 + variant * 4;
            int y = 150 + (i / 11) * (48 + variant) + (i * 3) % 4 + variant * 6;
            if (i > 0) text.append(',');
            text.append(x).append(',').append(y);
        }
        return text.toString();
    }
}
