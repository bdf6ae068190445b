/*
 * Runs FacePointActivity on a blank photo through its steps (eye, mouth, then adjust), each
 * advanced by the OK control. The tests check the result intent: the image path, a 480x640 size,
 * and 77 points given as whole numbers, all inside that size. They also check fine moves made with
 * the touch pad, that a guide drag is dropped when cancel steps back from the mouth step, and that
 * cancel on the first step or a missing path ends the screen cancelled. Finally, they check that
 * the help icon opens each step's help page.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvitia.face.blender.facepoint.FacePointImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FacePointActivityTest {

    /** Starts the screen on a 300x400 photo (or none) and waits until the photo and face are in. */
    private FacePointActivity launch(boolean withPhoto) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePointActivity.class);
        if (withPhoto) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
            // A black 300x400 PNG; the result reports 480x640, the same 3:4 shape with both sides
            // times 1.6, so its longer side is 640.
            ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
            intent.putExtra(FacePointActivity.EXTRA_PATH, photo.getPath());
        }
        FacePointActivity activity = Robolectric.buildActivity(FacePointActivity.class, intent).setup().get();
        // The sleeps give any background work time to finish, and each idle runs what was posted
        // to the main looper; after 250 rounds of 20 ms, about 5 s, the assertion below fails.
        for (int i = 0; i < 250 && activity.busy; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.busy);
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching goes through the view's normal touch path, so the view sees it as it would
        // see a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static int[] resultPoints(Activity activity) {
        Intent result = shadowOf(activity).getResultIntent();
        // One comma-separated string: the x then y of each point, so 1-based point n sits at
        // indexes 2(n-1) and 2(n-1)+1.
        String[] values = result.getStringExtra(FacePointActivity.EXTRA_DATA_ARRAY).split(",");
        int[] coords = new int[values.length];
        for (int i = 0; i < values.length; i++) coords[i] = Integer.parseInt(values[i]);
        return coords;
    }

    /**
     * Takes the next started intent and checks that it opens HelpActivity.
     */
    private static Intent nextHelp(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void okThroughEyeMouthAndAdjustReturnsTheFacePoints() throws Exception {
        FacePointActivity activity = launch(true);
        // Three OKs pass the eye, mouth and adjust steps, and the last one finishes the screen.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.facepoint_linbtn_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra(FacePointActivity.EXTRA_IMAGE_PATH).endsWith("face.png"));
        int width = result.getIntExtra(FacePointActivity.EXTRA_WIDTH, 0);
        int height = result.getIntExtra(FacePointActivity.EXTRA_HEIGHT, 0);
        assertEquals(480, width);
        assertEquals(640, height);
        int[] coords = resultPoints(activity);
        assertEquals(77 * 2, coords.length);
        for (int i = 0; i < 77; i++) {
            // Bounds are strict: no point may sit on the photo's edge or beyond it.
            assertTrue(coords[i * 2] > 0 && coords[i * 2] < width);
            assertTrue(coords[i * 2 + 1] > 0 && coords[i * 2 + 1] < height);
        }
    }

    @Test
    public void touchPadDragMovesTheTappedPointAndKeepsItOnThePhoto() throws Exception {
        FacePointActivity activity = launch(true);
        View ok = activity.findViewById(R.id.facepoint_linbtn_ok);
        ok.performClick();
        ok.performClick();
        FacePointImageView faceView = activity.findViewById(R.id.facepoint_iv);
        View touchPad = activity.findViewById(R.id.facepoint_touchpad);
        // getPoint takes the 1-based point number, so point 32, one of the left eye's points, is
        // checked below at coords[31 * 2].
        PointF before = new PointF(faceView.faceModel.getPoint(32).x, faceView.faceModel.getPoint(32).y);
        float[] onScreen = {before.x, before.y};
        // Photo coordinates are mapped to the screen so that the tap lands on the point; zoom is
        // screen pixels per photo pixel.
        faceView.getImageMatrix().mapPoints(onScreen);
        float zoom = faceView.getImageMatrix().mapRadius(1f);

        // Tapping the point picks it and shows the touch pad.
        touch(faceView, MotionEvent.ACTION_DOWN, onScreen[0], onScreen[1]);
        touch(faceView, MotionEvent.ACTION_UP, onScreen[0], onScreen[1]);
        assertEquals(View.VISIBLE, touchPad.getVisibility());
        touch(touchPad, MotionEvent.ACTION_DOWN, 20, 20);
        // 40 pad pixels to the right; the expectation divides by the zoom, so at zoom 2 the point
        // moves 20 photo pixels.
        touch(touchPad, MotionEvent.ACTION_MOVE, 60, 20);
        touch(touchPad, MotionEvent.ACTION_UP, 60, 20);
        // A second drag starts from where the first one left the point.
        touch(touchPad, MotionEvent.ACTION_DOWN, 20, 20);
        // 30 down from this drag's own touch point, on top of the first drag's 40 across.
        touch(touchPad, MotionEvent.ACTION_MOVE, 20, 50);
        touch(touchPad, MotionEvent.ACTION_UP, 20, 50);
        ok.performClick();

        int[] coords = resultPoints(activity);
        // The 1.5 tolerance covers the truncation of each coordinate to a whole number.
        assertEquals(before.x + 40 / zoom, coords[31 * 2], 1.5);
        assertEquals(before.y + 30 / zoom, coords[31 * 2 + 1], 1.5);
        // The neighbouring point 33 is left as it was: only the picked point moves.
        assertEquals((int) faceView.faceModel.getPoint(33).x, coords[32 * 2]);

        // A point dragged off the photo comes back inside it.
        activity = launch(true);
        activity.findViewById(R.id.facepoint_linbtn_ok).performClick();
        activity.findViewById(R.id.facepoint_linbtn_ok).performClick();
        faceView = activity.findViewById(R.id.facepoint_iv);
        touchPad = activity.findViewById(R.id.facepoint_touchpad);
        // Reuses point 32's start from the first screen, assuming the same blank photo gives the
        // same starting points.
        onScreen = new float[] {before.x, before.y};
        faceView.getImageMatrix().mapPoints(onScreen);
        touch(faceView, MotionEvent.ACTION_DOWN, onScreen[0], onScreen[1]);
        touch(faceView, MotionEvent.ACTION_UP, onScreen[0], onScreen[1]);
        touch(touchPad, MotionEvent.ACTION_DOWN, 0, 0);
        // 5000 pad pixels to the left, far past the photo's edge; the expected x of 10 keeps the
        // point 10 pixels inside.
        touch(touchPad, MotionEvent.ACTION_MOVE, -5000, 0);
        touch(touchPad, MotionEvent.ACTION_UP, -5000, 0);
        activity.findViewById(R.id.facepoint_linbtn_ok).performClick();
        assertEquals(10, resultPoints(activity)[31 * 2]);
    }

    @Test
    public void backFromTheMouthStepForgetsTheDragAndCancelOrAMissingPathEndsCanceled() throws Exception {
        FacePointActivity activity = launch(true);
        View ok = activity.findViewById(R.id.facepoint_linbtn_ok);
        for (int i = 0; i < 3; i++) ok.performClick();
        // The points from three plain OKs, used as the reference below.
        int[] straight = resultPoints(activity);
        // A mouth guide dragged before Back is forgotten: the next pass gives the same points.
        activity = launch(true);
        ok = activity.findViewById(R.id.facepoint_linbtn_ok);
        ok.performClick();
        View faceView = activity.findViewById(R.id.facepoint_iv);
        // A 100-pixel downward drag on the photo during the mouth step.
        touch(faceView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(faceView, MotionEvent.ACTION_MOVE, 100, 200);
        touch(faceView, MotionEvent.ACTION_UP, 100, 200);
        // Cancel in the mouth step goes back a step instead of ending the screen, since three more
        // OKs still reach a result.
        activity.findViewById(R.id.facepoint_linbtn_cancel).performClick();
        for (int i = 0; i < 3; i++) ok.performClick();
        assertArrayEquals(straight, resultPoints(activity));

        activity = launch(true);
        // Cancel in the first step ends the screen with a cancelled result.
        activity.findViewById(R.id.facepoint_linbtn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // With no path extra the screen finishes cancelled and sets no result intent.
        activity = launch(false);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void helpIconOpensTheEyeThenTheMouthPage() throws Exception {
        FacePointActivity activity = launch(true);
        // Each step's help opens by itself the first time.
        assertEquals(HelpActivity.TYPE_EYE, nextHelp(activity).getIntExtra(HelpActivity.EXTRA_HELP_TYPE, -1));

        // nextHelp above already took the help that opened by itself, so the next started intent
        // is the one from the icon.
        activity.findViewById(R.id.facepoint_iv_top_help).performClick();
        Intent eyeHelp = nextHelp(activity);
        // Builds the help page from the captured intent to check which text it shows.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, eyeHelp).setup().get();
        assertEquals(activity.getString(R.string.howto_facepoint_eye), ((TextView) help.findViewById(R.id.help_tv_desc)).getText().toString());

        // OK moves on to the mouth step, whose help also opens by itself the first time.
        activity.findViewById(R.id.facepoint_linbtn_ok).performClick();
        assertEquals(HelpActivity.TYPE_MOUTH, nextHelp(activity).getIntExtra(HelpActivity.EXTRA_HELP_TYPE, -1));
        activity.findViewById(R.id.facepoint_iv_top_help).performClick();
        help = Robolectric.buildActivity(HelpActivity.class, nextHelp(activity)).setup().get();
        assertEquals(activity.getString(R.string.howto_facepoint_mouth), ((TextView) help.findViewById(R.id.help_tv_desc)).getText().toString());
        // The help page's OK control closes it.
        help.findViewById(R.id.help_tv_ok).performClick();
        assertTrue(help.isFinishing());
    }
}
