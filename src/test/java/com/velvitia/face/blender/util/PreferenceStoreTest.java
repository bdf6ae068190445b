/*
 * Writes a boolean, a long and a string through one PreferenceStore and reads them back through a
 * second store built on the same context. The reads prove the values are not held only in the
 * first object. Before any write, the keys read as false, 0 and the empty string.
 */
package com.velvitia.face.blender.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesSurviveANewStoreAndMissingKeysReadAsDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application starts with none of these keys set.
        PreferenceStore store = new PreferenceStore(context);
        assertFalse(store.getBoolean(PreferenceStore.KEY_VIEW_INTRO));
        assertEquals(0, store.getLong(PreferenceStore.KEY_LAUNCH));
        assertEquals("", store.getString(PreferenceStore.KEY_INTRO_DATA));

        store.putBoolean(PreferenceStore.KEY_VIEW_INTRO, true);
        store.putLong(PreferenceStore.KEY_LAUNCH, 3);
        // The text is stored and read back verbatim, quotes and braces included.
        store.putString(PreferenceStore.KEY_INTRO_DATA, "{\"header\":{}}");

        PreferenceStore again = new PreferenceStore(context);
        assertTrue(again.getBoolean(PreferenceStore.KEY_VIEW_INTRO));
        assertEquals(3, again.getLong(PreferenceStore.KEY_LAUNCH));
        assertEquals("{\"header\":{}}", again.getString(PreferenceStore.KEY_INTRO_DATA));
    }
}
