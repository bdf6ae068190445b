/*
 * Shows an information screen with three buttons. One sends the user to the app's rating through
 * RateAppUtil, using the configured store type and product id. One opens CreditActivity, and one
 * finishes the screen. onCreate sets the layout before setupListeners, because the views must
 * exist to be found.
 */
package com.velvitia.face.blender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvitia.base.util.RateAppUtil;
import com.velvitia.face.blender.util.AppConfig;

public class InformationActivity extends Activity implements View.OnClickListener{
    private static final String TAG = AppConfig.tagFor(InformationActivity.class);
    private void setupListeners(){
        findViewById(R.id.infor_btn_rateit).setOnClickListener(this);
        findViewById(R.id.infor_btn_credits).setOnClickListener(this);
        findViewById(R.id.infor_iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.infor_btn_rateit:
                // The store type and product id both come from AppConfig, so changing the store
                // only means changing the config.
                RateAppUtil.rateApp(AppConfig.storeType, getApplicationContext(), this, AppConfig.TSTORE_PRODUCT_ID);
                break;

            case R.id.infor_btn_credits:
                startActivity(new Intent(this, CreditActivity.class));
                break;

            case R.id.infor_iv_back:
                finish();
                break;

            // Any other view id is ignored; only the three views set up in setupListeners send
            // clicks here.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information);

        setupListeners();
    }
}
