package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.live.base.BaseActivity;

/**
 * Jump screen of a forecast that is on live: opens the live room of the forecast and closes.
 * skipType 1 comes from a shared link (the room then has no short code either).
 */
public class LiveSkipActivity extends BaseActivity {

    public static void invoke(Context context, String foreshowId, String liveThumb) {
        invoke(context, foreshowId, liveThumb, 0);
    }

    public static void invoke(Context context, String foreshowId, String liveThumb, int skipType) {
        Intent intent = new Intent(context, LiveSkipActivity.class);
        intent.putExtra("foreshowId", foreshowId);
        intent.putExtra("liveThumb", liveThumb);
        intent.putExtra("skipType", skipType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String foreshowId = getIntent().getStringExtra("foreshowId");
        String liveThumb = getIntent().getStringExtra("liveThumb");
        LiveMeetingActivity.invoke(this, foreshowId, liveThumb, "");
        finish();
    }
}
