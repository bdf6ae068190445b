/*
 * Drives SelectActivity under Robolectric through its user actions. Tapping the history grid adds
 * chosen faces to a strip, and tapping a chosen face removes it. The strip's add tile opens
 * PicSelectActivity, and the picked result is saved in DbAdapter and shown. Start either fills the
 * static AppState and opens ProcessActivity or shows an alert. A confirmed long press deletes a
 * history row. Rows and files are created by helpers before the activity starts, because the
 * history is read from the database at start.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;

import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.util.DbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    /**
     * Flat "x,y,x,y" text of 77 points, "100,200,101,201,...,176,276", used as each saved row's
     * shape. JUnit 4 makes a new instance for each test, so the appends in resetState never pile
     * up across tests.
     */
    private final StringBuilder shape = new StringBuilder();

    @Before
    public void resetState() {
        // AppState is static and outlives each test, so the chosen faces from an earlier test must
        // be cleared.
        AppState.baseFace = null;
        AppState.targetFaces.clear();
        for (int i = 0; i < 77; i++) {
            shape.append(i == 0 ? "" : ",").append(100 + i).append(',').append(200 + i);
        }
    }

    /**
     * Writes three bytes so the path exists on disk; saveRecord with its last argument true
     * refuses paths that have no file.
     */
    private String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        return file.getAbsolutePath();
    }

    /** Saves rows oldest first, so the last one is newest and comes first in the history. */
    private void saveRows(String... paths) throws InterruptedException {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        for (String path : paths) {
            db.saveRecord(path, shape.toString(), 480, 640, true);
            // The pause keeps consecutive saves from landing at the same moment, so their
            // newest-first order follows the order given.
            Thread.sleep(5);
        }
        db.close();
    }

    /**
     * Closes the cursor first and then the adapter, even when getCount throws.
     */
    private int rowCount(String path) {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        try (Cursor c = db.findByPath(path)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and adapters are
     * ready for the taps.
     */
    private SelectActivity start() {
        return Robolectric.buildActivity(SelectActivity.class).setup().get();
    }

    /**
     * Position 0 of the history grid is the new-person tile, whose item is null, so saved rows
     * start at position 1; the clicked view may be null here.
     */
    private void tapHistory(SelectActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.select_grid_hist);
        grid.performItemClick(null, position, 0);
    }

    /**
     * Clicks the strip's child view directly; an entry whose path is null is the add tile.
     */
    private void tapStrip(SelectActivity activity, int position) {
        activity.facesListView.getChildAt(position).performClick();
    }

    @Test
    public void theAddTileOpensThePickerAndItsResultIsStoredAndShown() throws Exception {
        SelectActivity activity = start();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // With no face chosen the strip holds only the add tile, so position 0 is that tile.
        tapStrip(activity, 0); // the add tile is the only entry
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PicSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        String path = photo("a.jpg");
        // The result carries the same extras the picker returns: path, the point text, and the
        // width and height.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", path)
                .putExtra("data_array", shape.toString()).putExtra("width", 480).putExtra("height", 640));

        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        try (Cursor c = db.findByPath(path)) {
            assertTrue(c.moveToFirst());
            // Columns are read by position: 3 is the point text, 4 the width and 5 the height.
            assertEquals(shape.toString(), c.getString(3));
            assertEquals(480, c.getInt(4));
            assertEquals(640, c.getInt(5));
        }
        db.close();
        // Index 1, because index 0 of the history is always the new-person tile.
        assertEquals(path, activity.historyAdapter.getItem(1));
        assertEquals(path, activity.faceAdapter.getEntry(0).path);
        // The face drawn into a recycled new-person tile loses the new-person picture.
        View recycled = activity.historyAdapter.getView(0, null, null);
        // Reusing tile 0's view for row 1 must clear that tile's background; a leftover background
        // would show behind the face.
        assertNull(activity.historyAdapter.getView(1, recycled, null).getBackground());
    }

    @Test
    public void twoHistoryTapsThenStartOpenTheBlendWithABaseAndATargetFace() throws Exception {
        String older = photo("older.jpg");
        String newer = photo("newer.jpg");
        // Newest first, so history position 1 is newer and position 2 is older.
        saveRows(older, newer);
        SelectActivity activity = start();
        // The first face tapped becomes the base and the second becomes the target, as the asserts
        // below require.
        tapHistory(activity, 1);
        tapHistory(activity, 2);
        activity.findViewById(R.id.select_btn_start).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer, AppState.baseFace.imagePath);
        assertEquals(1, AppState.targetFaces.size());
        assertEquals(older, AppState.targetFaces.get(0).imagePath);
        assertEquals(480, AppState.targetFaces.get(0).width);
        assertEquals(640, AppState.targetFaces.get(0).height);
        // The base shape is parsed from the saved text, so all 77 pairs come back as points.
        assertEquals(77, AppState.baseFace.shape.points.size());
    }

    @Test
    public void startWithOneFaceAndAFullStripEachShowAnAlertInstead() throws Exception {
        saveRows(photo("a.jpg"), photo("b.jpg"), photo("c.jpg"), photo("d.jpg"));
        SelectActivity activity = start();
        // A single chosen face is too few: Start opens nothing and shows an alert.
        tapHistory(activity, 1);
        activity.findViewById(R.id.select_btn_start).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tapHistory(activity, 2);
        tapHistory(activity, 3);
        tapHistory(activity, 4);
        // After three more taps the strip holds maxFaces() + 1 entries and an alert is showing;
        // tapping its last entry then opens no picker.
        assertEquals(activity.maxFaces() + 1, activity.faceAdapter.getCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapStrip(activity, activity.faceAdapter.getCount() - 1);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void tappingAChosenFaceRemovesIt() throws Exception {
        String path = photo("a.jpg");
        saveRows(path);
        SelectActivity activity = start();
        tapHistory(activity, 1);
        assertEquals(path, activity.faceAdapter.getEntry(0).path);
        // Tapping the only chosen face empties the strip back to the add tile alone, whose path is
        // null.
        tapStrip(activity, 0);
        assertEquals(1, activity.faceAdapter.getCount());
        assertNull(activity.faceAdapter.getEntry(0).path);
    }

    @Test
    public void longPressAndConfirmDeletesTheRow() throws Exception {
        String path = photo("a.jpg");
        saveRows(path);
        SelectActivity activity = start();
        GridView grid = activity.findViewById(R.id.select_grid_hist);
        // History position 1 is the single saved row; item 0 of the dialog is the option that
        // deletes.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(dialog).clickOnItem(0);

        assertEquals(0, rowCount(path));
        // The history is left with only the new-person tile, whose item is null.
        assertEquals(1, activity.historyAdapter.getCount());
        assertNull(activity.historyAdapter.getItem(0));
    }
}
