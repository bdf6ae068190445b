/*
 * Inflates the credits layout, reads the subclass's stream fully into memory, and shows it decoded
 * as UTF-8.
 */
package com.velvitia.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velvitia.face.blender.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the credits text that the subclass opens.
 */
public abstract class CreditBaseActivity extends Activity {

    /**
     * The credits as UTF-8 text; null shows nothing.
     */
    public abstract InputStream openCreditsStream();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);

        InputStream stream = openCreditsStream();
        // Without a stream, the text view keeps whatever the layout gives it.
        if (stream == null) {
            return;
        }
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int cnt;
            // The loop reads 4096-byte chunks until read returns -1, and decoding waits for the
            // whole buffer, so multi-byte characters split across chunks stay intact.
            while ((cnt = stream.read(buf)) != -1) {
                text.write(buf, 0, cnt);
            }
            stream.close();
            ((TextView) findViewById(R.id.credit_tv)).setText(text.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
