/*
 * Edits a live's content description. The text passed to invoke is placed in the input with the
 * cursor at its end. The right-hand title button returns the current text with RESULT_OK under the
 * same extra key, and backing out finishes without setting a result.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.utils.SkinUtils;

public class LiveContentDescActivity extends RightSwipeActivity {
    private EditText etInputLiveContent;
    private TextView tvLiveSeries;
    private TextView tvRight;

    /**
     * The context must be an Activity, since the result comes back through its onActivityResult;
     * any other context fails the cast.
     */
    public static void invoke(Context context, int requestCode, String liveContent) {
        Intent intent = new Intent(context, LiveContentDescActivity.class);
        intent.putExtra("extra_key_live_content_desc", liveContent);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_content_desc);
        initView();
    }

    private void initView() {
        tvRight = (TextView) findView(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(SkinUtils.getMainColor(this));

        ImageButton goBack = (ImageButton)findView(com.veldania.priritor.live.R.id.goBack);
        SkinUtils.renderImage(this, goBack, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty input is returned as an empty string rather than left out.
                intent.putExtra("extra_key_live_content_desc", etInputLiveContent.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        tvLiveSeries = (TextView) findView(R.id.tv_live_series);
        tvLiveSeries.setText(R.string.tip_live_content_desc);
        tvLiveSeries.setTextColor(SkinUtils.getMainColor(this));
        etInputLiveContent = (EditText) findView(R.id.et_input_live_content);
        String liveContentInput = getIntent().getStringExtra("extra_key_live_content_desc");
        // Null or empty input leaves the field blank.
        if (!TextUtils.isEmpty(liveContentInput)) {
            etInputLiveContent.setText(liveContentInput);
            etInputLiveContent.setSelection(etInputLiveContent.length());
        }
    }

    @Override
    public void onBackPressClick(View goback) {
        super.onBackPressClick(goback);
        // No result is set, so the caller's onActivityResult sees RESULT_CANCELED with no data.
        finish();
    }
}
