/*
 * Credits screen that gives the base credits activity the credit.txt asset as a stream, or null
 * when the asset cannot be opened.
 */
package com.velvitia.face.blender;

import com.velvitia.base.ui.CreditBaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class CreditActivity extends CreditBaseActivity {
    public CreditActivity() {
    }

    @Override
    public InputStream openCreditsStream() {
        try {
            return getAssets().open("credit.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
