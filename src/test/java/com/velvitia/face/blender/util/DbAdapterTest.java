/*
 * Exercises DbAdapter against the Robolectric database, with a fresh open before each test and a
 * close after. saveRecord returns a positive row id for a new path. It returns 0 when a known path
 * is updated, which also makes that row the newest. It returns -1 when its last argument is true
 * and the file is missing. getRecentEntries lists paths newest first, and deletePath reports
 * whether a row was removed.
 */
package com.velvitia.face.blender.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {
    private DbAdapter db;

    @Before
    public void open() {
        db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Collects paths in cursor order, newest first; try-with-resources closes the cursor even if a
     * read fails.
     */
    private List<String> recentPaths() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.getRecentEntries()) {
            while (c.moveToNext()) paths.add(c.getString(c.getColumnIndexOrThrow(DbAdapter.KEY_PATH)));
        }
        return paths;
    }

    @Test
    public void savesFindsListsNewestFirstAndDeletes() throws Exception {
        assertTrue(db.saveRecord("/a.jpg", "1,2,3,4", 480, 640, false) > 0);
        // Keeps /b.jpg strictly newer than /a.jpg so the order asserted below is defined.
        Thread.sleep(5);
        assertTrue(db.saveRecord("/b.jpg", "5,6", 300, 400, false) > 0);
        assertEquals(List.of("/b.jpg", "/a.jpg"), recentPaths());

        try (Cursor c = db.findByPath("/a.jpg")) {
            assertTrue(c.moveToFirst());
            assertEquals("1,2,3,4", c.getString(c.getColumnIndexOrThrow(DbAdapter.KEY_DATA_ARRAY)));
            assertEquals(480, c.getInt(c.getColumnIndexOrThrow(DbAdapter.KEY_WIDTH)));
            assertEquals(640, c.getInt(c.getColumnIndexOrThrow(DbAdapter.KEY_HEIGHT)));
        }

        assertTrue(db.deletePath("/b.jpg"));
        // The row is already gone, so a second delete removes nothing and returns false.
        assertFalse(db.deletePath("/b.jpg"));
        assertEquals(List.of("/a.jpg"), recentPaths());
    }

    @Test
    public void savingAKnownPathUpdatesItAndMovesItToTheTop() throws Exception {
        db.saveRecord("/a.jpg", "1,2", 10, 20, false);
        Thread.sleep(5);
        db.saveRecord("/b.jpg", "3,4", 10, 20, false);
        Thread.sleep(5);
        // 0 means an update, not an insert; although /a.jpg was saved first, the update moves it
        // ahead of /b.jpg.
        assertEquals(0, db.saveRecord("/a.jpg", "7,8", 30, 40, false));
        assertEquals(List.of("/a.jpg", "/b.jpg"), recentPaths());
        try (Cursor c = db.findByPath("/a.jpg")) {
            // Still one row for the path, so saving a known path never duplicates it.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("7,8", c.getString(c.getColumnIndexOrThrow(DbAdapter.KEY_DATA_ARRAY)));
        }
    }

    @Test
    public void aMissingFileIsNotSavedOrUpdatedWhenThePathMustExist() {
        // The path has no file, so nothing is stored and the history stays empty.
        assertEquals(-1, db.saveRecord("/no/such/file.jpg", "1,2", 10, 20, true));
        assertTrue(recentPaths().isEmpty());

        // A known path whose file has gone is not updated either.
        db.saveRecord("/gone.jpg", "1,2", 10, 20, false);
        // With true, a known path is held to the same rule and also gets -1.
        assertEquals(-1, db.saveRecord("/gone.jpg", "3,4", 10, 20, true));
    }
}
