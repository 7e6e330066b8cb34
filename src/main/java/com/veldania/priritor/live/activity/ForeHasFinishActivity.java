/*
 * A dialog-like screen that shows the host's avatar, cut to a circle, with a single close button
 * that finishes it. The avatar URL is the one extra it reads.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;

/**
 * Tells the host that the forecast the live was to be published for has already finished.
 */
public class ForeHasFinishActivity extends BaseActivity {

    public static void invoke(Context context, String hostAvatar) {
        Intent intent = new Intent(context, ForeHasFinishActivity.class);
        intent.putExtra("hostAvatar", hostAvatar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fore_has_finish);
        ZSImageView avatar = (ZSImageView) findViewById(R.id.iv_host_avatar);
        // While the image loads, or when it fails, the circular default_head placeholder is shown
        // instead.
        avatar.setImageURL(getIntent().getStringExtra("hostAvatar"),
                ZSImageOptions.getDefaultConfigCircle(this, R.drawable.default_head));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this screen and returns no result to the caller.
                finish();
            }
        });
    }
}
