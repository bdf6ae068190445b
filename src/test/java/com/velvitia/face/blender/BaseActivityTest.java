/*
 * Tests BaseActivity's permission flow through a small subclass that records which request code
 * reached its granted and denied hooks. The test asks for the audio-media permission and answers
 * the recorded request with a denial. It then follows the dialog that appears to the app's
 * settings page, and answers the same request again with a grant.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PermissionActivity extends BaseActivity {
        /**
         * Both start at -1, a code the test never passes, so an assertion of 7 shows that the hook
         * really ran.
         */
        int granted = -1;
        int denied = -1;

        /**
         * Exposes the permission check to the test; the false returned below means the permission
         * wasn't held yet and a request went out.
         */
        boolean askForAudio(int requestCode) {
            return checkMediaAudioPermission(requestCode);
        }

        @Override
        public void onPermissionGranted(int requestCode) {
            granted = requestCode;
        }

        @Override
        public void onPermissionDenied(int requestCode) {
            denied = requestCode;
        }
    }

    @Test
    public void deniedForGoodOffersSettingsAndGrantedHandsBackTheCallersCode() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertFalse(activity.askForAudio(7));
        // The test answers with the request code recorded here rather than with 7, and the hooks
        // are still expected to receive the caller's 7.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);

        // Denied with no rationale to show: the user chose "don't ask again", so the dialog offers the settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(7, activity.denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second answer to the same recorded request, this time granting it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(7, activity.granted);
    }
}
