/*
 * Lets the user edit a live-stream topic and returns it to the screen that opened this one. invoke
 * opens the screen for a result and passes the current topic under the extra key
 * "extra_key_live_project". initView fills the field from that extra, and a TextWatcher enables
 * the submit button only while the trimmed text is non-empty. Submit puts the text back under the
 * same key with RESULT_OK and finishes.
 */
package com.veldania.priritor.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.utils.SkinUtils;

/**
 * 直播主题编辑
 */

public class LiveProjectSettingActivity extends RightSwipeActivity {

    private EditText etInputLiveProject;
    private TextView tvLiveProjectSubmit;

    /**
     * The context is cast to Activity, so it must be one or a ClassCastException is thrown. The
     * result reaches the caller's onActivityResult with this requestCode.
     */
    public static void invoke(Context context, int requestCode, String projectName) {
        Intent intent = new Intent(context, LiveProjectSettingActivity.class);
        intent.putExtra("extra_key_live_project", projectName);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_project_setting);
        initView();
    }



    @Override
    public void onBackPressClick(View v) {
        finish();
    }

    @SuppressLint("NewApi")
    private void initView(){
        TextView tvTitle = (TextView) findView(R.id.tv_live_series);
        tvTitle.setText("直播主题");
        tvTitle.setTextColor(SkinUtils.getMainColor(this));

        ImageButton btnback = (ImageButton) findView(R.id.goBack);
        SkinUtils.renderImage(this, btnback, R.drawable.imgbtn_goback_normal,
                R.drawable.imgbtn_goback_selected);
        tvLiveProjectSubmit = (TextView) findView(R.id.tv_live_project_submit);
        // The button starts disabled and grey. Only the watcher below turns it on.
        tvLiveProjectSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this), SkinUtils.getDisableColor(this), 100));
        tvLiveProjectSubmit.setEnabled(false);
        tvLiveProjectSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLiveProject()) return;
                Intent intent = new Intent();
                // The same key as the input extra is used, so the caller reads the topic back the
                // way it sent it.
                intent.putExtra("extra_key_live_project", etInputLiveProject.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        etInputLiveProject = (EditText) findViewById(R.id.et_input_live_project);
        // The watcher is attached before the prefill at 100, so a prefilled topic enables the
        // button at once.
        etInputLiveProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed here, so an input of only spaces, such as "   ", keeps the
                // button disabled.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    tvLiveProjectSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(LiveProjectSettingActivity.this),
                            SkinUtils.getMainColor(LiveProjectSettingActivity.this), 100));
                    tvLiveProjectSubmit.setEnabled(true);
                } else {
                    tvLiveProjectSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(LiveProjectSettingActivity.this),
                            SkinUtils.getDisableColor(LiveProjectSettingActivity.this), 100));
                    tvLiveProjectSubmit.setEnabled(false);
                }
            }
        });
        String projectName = getIntent().getStringExtra("extra_key_live_project");
        if (!TextUtils.isEmpty(projectName)) {
            etInputLiveProject.setText(projectName);
            // Moves the cursor to the end of the prefilled text.
            etInputLiveProject.setSelection(etInputLiveProject.length());
        }
    }


    /**
     * Returns false only for an empty string. Whitespace is not trimmed here.
     */
    private boolean checkLiveProject() {
        String name = etInputLiveProject.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return true;
    }


}
