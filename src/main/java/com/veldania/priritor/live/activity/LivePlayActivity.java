/*
 * Shows a live room's stream: the room id from the intent is shown as text, and the play URL goes
 * to a LivePlayPresenter that drives the TXCloudVideoView. The presenter is created and
 * initialised in onCreate and then gets each lifecycle step, so it must exist before onResume
 * runs. Both the back button and the presenter close the screen through finishActivity.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.presenters.LivePlayPresenter;
import com.veldania.priritor.live.presenters.viewinface.LivePlayView;

/**
 * Plays the stream of a live room (video on demand of a live list item).
 */
public class LivePlayActivity extends BaseActivity implements LivePlayView {
    private LivePlayPresenter mPresenter;

    /**
     * Puts both extras under the keys that onCreate reads back. A context that is not an Activity,
     * such as an application or service context, needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static void invoke(Context context, String roomId, String playUrl) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("playUrl", playUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.live_play_video_view);
        ((TextView) findViewById(R.id.tv_room_id)).setText(getIntent().getStringExtra("roomId"));
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The activity is passed both as the context and as the LivePlayView the presenter calls
        // back. init runs before startPlay, and a null or empty play URL leaves the player
        // initialised but not playing.
        mPresenter = new LivePlayPresenter(this, videoView, this);
        mPresenter.init();
        String playUrl = getIntent().getStringExtra("playUrl");
        if (!TextUtils.isEmpty(playUrl)) {
            mPresenter.startPlay(playUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
