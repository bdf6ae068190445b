/*
 * Shows one help screen, for either the eye or the mouth, chosen by an int extra in the starting
 * intent. onCreate stores that value before initViews reads it to pick the text and image. The OK
 * button closes the screen.
 */
package com.velvitia.face.blender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_HELP_TYPE = "helptype";
    public static final int TYPE_EYE = 0;
    public static final int TYPE_MOUTH = 1;
    int helpType = TYPE_EYE;

    private void initViews(){
        findViewById(R.id.help_tv_ok).setOnClickListener(this);
        TextView helpDesc = findViewById(R.id.help_tv_desc);
        ImageView helpImage = findViewById(R.id.help_iv_image);

        // A value other than TYPE_EYE or TYPE_MOUTH matches no case, so the text and image keep
        // whatever the layout defines.
        switch (helpType){
            case TYPE_EYE:
                helpDesc.setText(R.string.howto_facepoint_eye);
                helpImage.setImageResource(R.drawable.help_facepoint_eye);
                break;

            case TYPE_MOUTH:
                helpDesc.setText(R.string.howto_facepoint_mouth);
                helpImage.setImageResource(R.drawable.help_facepoint_mouth);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.help_tv_ok:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to be called before setContentView, which is why the content is
        // set only after it.
        setContentView(R.layout.activity_help);

        Intent intent = getIntent();
        // A missing extra falls back to TYPE_EYE, so the eye help is shown.
        helpType = intent.getIntExtra(EXTRA_HELP_TYPE, TYPE_EYE);

        initViews();
    }
}
