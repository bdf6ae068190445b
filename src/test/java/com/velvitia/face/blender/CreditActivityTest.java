package com.velvitia.face.blender;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void showsTheCreditsAsset() {
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class).setup().get();
        String text = ((TextView) credits.findViewById(R.id.credit_tv)).getText().toString();
        assertTrue(text, text.startsWith("Face Blender - Credits") && text.contains("android-crop"));
    }
}
