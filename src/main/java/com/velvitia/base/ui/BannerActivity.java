/*
 * Reads the promoted app's store link, icon path and title from the launching intent and shows the
 * icon and title, and one handler takes every tap and finishes the popup.
 */
package com.velvitia.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitia.base.cache.ImageLoader;
import com.velvitia.base.util.LinkUtil;
import com.velvitia.face.blender.R;

/**
 * Popup for one promoted app: its icon and title (extras "icon_path", "market_title"); a tap on
 * either opens its store link ("market_uri"), close only closes.
 */
public class BannerActivity extends Activity implements View.OnClickListener {
    /**
     * Kept from onCreate for onClick; it is null when the intent lacks the extra.
     */
    private String marketUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        marketUri = getIntent().getStringExtra("market_uri");

        ImageView icon = findViewById(R.id.banner_iv_base);
        new ImageLoader(this).displayImage(getIntent().getStringExtra("icon_path"), icon);
        TextView title = findViewById(R.id.banner_tv_title);
        title.setText(getIntent().getStringExtra("market_title"));

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        findViewById(R.id.banner_tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the icon or the title opens the store link, and every tap, close included, then
        // ends the activity.
        if (v.getId() != R.id.banner_tv_close) {
            LinkUtil.openUrl(this, marketUri);
        }
        finish();
    }
}
