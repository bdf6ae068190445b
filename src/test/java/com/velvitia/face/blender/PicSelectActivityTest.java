/*
 * Follows the picture selection screen through Robolectric's recorded start-for-result calls,
 * answering each one with receiveResult. The gallery path runs pick, crop at 480 by 640 into
 * cropPath, face-point fitting on that path, and then hands the fit back to the caller before
 * finishing. The camera path crops the file the capture intent was told to write, and a cancelled
 * crop shows a toast.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {

    @Test
    public void galleryPhotoIsCroppedTo480x640ThenFittedAndTheFitIsHandedBack() {
        PicSelectActivity activity = Robolectric.buildActivity(PicSelectActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.picsel_tv_gallery).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // receiveResult delivers the result to onActivityResult under the request code the screen
        // used when starting that intent.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
        // The crop writes to cropPath, the same path that is later handed to face-point fitting.
        assertEquals(Uri.fromFile(new File(activity.cropPath)), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(480, crop.intent.getIntExtra("max_x", 0));
        assertEquals(640, crop.intent.getIntExtra("max_y", 0));
        assertEquals(480, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(640, crop.intent.getIntExtra("aspect_y", 0));

        // An empty result is enough: the next step takes its path from the screen's own cropPath,
        // not from the returned data.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        IntentForResult facePoint = shadow.getNextStartedActivityForResult();
        assertEquals(FacePointActivity.class.getName(), facePoint.intent.getComponent().getClassName());
        assertEquals(activity.cropPath, facePoint.intent.getStringExtra("path"));

        // A minimal fit result; only data_array is checked once it has been passed back to the
        // caller.
        Intent fit = new Intent().putExtra("path", activity.cropPath).putExtra("data_array", "1,2")
                .putExtra("width", 480).putExtra("height", 640);
        shadow.receiveResult(facePoint.intent, Activity.RESULT_OK, fit);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1,2", shadow.getResultIntent().getStringExtra("data_array"));
    }

    @Test
    public void aCameraResultWithoutDataCropsTheFileTheCameraWasGivenAndACancelledCropSaysSo() {
        PicSelectActivity activity = Robolectric.buildActivity(PicSelectActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.picsel_tv_camera).performClick();
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // With null data the crop source can only come from the EXTRA_OUTPUT URI that the capture
        // intent carried.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(output, crop.intent.getData());

        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled or Unsupported image format.", ShadowToast.getTextOfLatestToast());
    }
}
