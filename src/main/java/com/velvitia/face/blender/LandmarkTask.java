/*
 * Finds face landmark points on a background thread and hands the shape to FacePointActivity on
 * the UI thread. The bitmap is shrunk to 240 by 320 and run through AppState.processing with a
 * data file from HamProcessing. If no usable points return, or anything is thrown, a fixed
 * built-in point list is used instead, and resultPending stays false.
 */
package com.velvitia.face.blender;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.velvitia.base.landmark.LandmarkShape;
import com.velvitia.face.blender.core.AppState;

import java.io.File;

class LandmarkTask extends AsyncTask<Bitmap, Integer, LandmarkShape> {

    final FacePointActivity activity;

    LandmarkTask(FacePointActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected LandmarkShape doInBackground(Bitmap... bmps) {

        return detectLandmarks(bmps);
    }

    protected LandmarkShape detectLandmarks(Bitmap... bmps) {

        // Cleared first so that a fallback run leaves it false; it becomes true only after
        // detected points are stored.
        activity.resultPending = false;
        final Bitmap bitmap = bmps[0];
        LandmarkShape result = new LandmarkShape();

        try {
            int[] pts = null;
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 240, 320, false);
            if (bmp != null) {

                File f = HamProcessing.getDataFileInLocalDir(activity.getApplicationContext());
                pts = AppState.processing.getLandmarks(bmp, f.getAbsolutePath());
                bmp.recycle();
            }

            // A null or empty array, or a negative first value, counts as no detection.
            if (pts != null && pts.length != 0 && pts[0] >= 0) {

                result.setFromInts(pts);
                // Detection ran on the 240 by 320 copy, and factor 2 on both axes matches the 480
                // by 640 passed to setOffset.
                result.scaleAll(2f, 2f);
                result.setOffset(480, 640);

                activity.resultPending = true;

            } else {

                // The fallback list is parsed and scaled with factor 1, unlike the detected
                // points.
                final String dum = "112,312,113,358,119,402,132,452,161,493,202,521,240,527,281,520,325,490,354,443,366,400,373,361,375,316,294,196,234,182,176,191,195,275,166,272,140,290,167,288,193,290,221,292,267,296,294,280,324,279,348,298,322,294,296,295,302,299,184,294,207,315,195,305,184,301,172,304,161,312,172,320,183,322,195,320,183,310,302,315,279,319,291,310,304,305,315,309,326,318,315,324,303,328,292,325,262,359,243,358,224,357,221,395,242,383,262,396,283,391,271,403,242,408,213,401,202,389,195,446,213,435,230,431,241,433,253,432,269,437,286,451,261,447,241,445,221,445,221,445,240,448,260,447,273,461,258,465,240,465,223,463,208,457";
                result.parseOffset(dum, 0, 0);
                result.scaleAll(1f, 1f);
                result.setOffset(480, 640);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            final String dum = "112,312,113,358,119,402,132,452,161,493,202,521,240,527,281,520,325,490,354,443,366,400,373,361,375,316,294,196,234,182,176,191,195,275,166,272,140,290,167,288,193,290,221,292,267,296,294,280,324,279,348,298,322,294,296,295,302,299,184,294,207,315,195,305,184,301,172,304,161,312,172,320,183,322,195,320,183,310,302,315,279,319,291,310,304,305,315,309,326,318,315,324,303,328,292,325,262,359,243,358,224,357,221,395,242,383,262,396,283,391,271,403,242,408,213,401,202,389,195,446,213,435,230,431,241,433,253,432,269,437,286,451,261,447,241,445,221,445,221,445,240,448,260,447,273,461,258,465,240,465,223,463,208,457";
            result.parseOffset(dum, 0, 0);
            result.scaleAll(1f, 1f);
            result.setOffset(480, 640);
        }
        return result;
    }

    @Override
    protected void onCancelled() {

        // Cancellation passes null, while a finished run always passes a non-null shape.
        if (activity != null)
            activity.landmarkResult(null);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(LandmarkShape result) {

        deliverResult(result);
    }

    protected void deliverResult(LandmarkShape result) {

        if (activity != null)
            activity.landmarkResult(result);
        super.onPostExecute(result);
    }
}
