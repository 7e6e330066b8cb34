/*
 * Runs the host's push. onCreate sets up LivePushPresenter on the video view and asks it for the
 * push URL of the foreshow id from the intent. The presenter answers through getPushUrl, which
 * either starts publishing to the RTMP URL or closes the screen when no URL came back.
 * pushHasStart then unlocks camera switching, the flash and the pause-or-stop dialog on leaving.
 * The presenter formats the wall-time ticks and is told of each lifecycle step.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.presenters.LivePushPresenter;
import com.veldania.priritor.live.presenters.viewinface.LivePushView;
import com.veldania.priritor.live.views.customviews.LivePushEndDialog;

/**
 * The host's side of a meeting live: asks the server for the push address of the foreshow,
 * pushes the camera to it, shows the running time, and on leaving lets the host pause or stop
 * the meeting.
 */
public class LiveMeetingPushActivity extends BaseActivity implements LivePushView, View.OnClickListener {

    private LivePushPresenter mPresenter;
    private TXCloudVideoView mVideoView;
    private TextView mTvWallTime;
    /**
     * 0 when the extra is missing, since that is the default given to getIntExtra.
     */
    private int mForeShowId;
    /**
     * Set once the presenter reports the push running; it gates the camera and flash buttons and
     * the end dialog.
     */
    private boolean mPushStarted = false;

    public static void invoke(Context context, int foreShowId) {
        Intent intent = new Intent(context, LiveMeetingPushActivity.class);
        intent.putExtra("foreShowId", foreShowId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The id as text, as the series notice gives it; text that is not a number throws. */
    public static void invoke(Context context, String foreShowId) {
        // Example: "42" opens foreshow 42; null also throws, from parseInt.
        invoke(context, Integer.parseInt(foreShowId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_meeting_push);
        mForeShowId = getIntent().getIntExtra("foreShowId", 0);
        mVideoView = (TXCloudVideoView) findViewById(R.id.live_play_video_view);
        mTvWallTime = (TextView) findViewById(R.id.push_wall_time);
        findViewById(R.id.push_close).setOnClickListener(this);
        findViewById(R.id.push_switch_camera).setOnClickListener(this);
        findViewById(R.id.push_flash).setOnClickListener(this);

        mPresenter = new LivePushPresenter(this, mVideoView);
        // The view is attached and init is run before the URL request, so the presenter is ready
        // when the reply arrives.
        mPresenter.setPushView(this);
        mPresenter.init();
        mPresenter.getLivePushUrl(mForeShowId);
    }

    @Override
    public void getPushUrl(String liveId, String chatId, String rtmpUrl) {
        // A null or empty URL leaves nothing to push to, so the screen closes.
        if (TextUtils.isEmpty(rtmpUrl)) {
            finishPush();
            return;
        }
        mPresenter.startPublish(rtmpUrl);
    }

    @Override
    public void finishPush() {
        finish();
    }

    @Override
    public void updateWallTime(long second) {
        // The presenter, not this screen, turns the second count into the shown text.
        mTvWallTime.setText(mPresenter.updateWallTime(second));
    }

    @Override
    public void pushHasStart() {
        mPushStarted = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.push_close) {
            // Closing goes through onBackPressed, so the close button gets the same pause-or-stop
            // dialog as the back key.
            onBackPressed();
        } else if (id == R.id.push_switch_camera) {
            // Before the push has started, the camera and flash buttons do nothing.
            if (mPushStarted) {
                mPresenter.switchCamara();
            }
        } else if (id == R.id.push_flash) {
            if (mPushStarted) {
                mPresenter.onpenFlash();
            }
        }
    }

    /** Before the push has started there is nothing to pause or stop, so the screen just closes. */
    @Override
    public void onBackPressed() {
        if (!mPushStarted) {
            super.onBackPressed();
            return;
        }
        LivePushEndDialog dialog = new LivePushEndDialog(this);
        dialog.setDialogClickListener(new LivePushEndDialog.DialogClickListener() {
            @Override
            public void onConfirmClick(int type) {
                // 2 pauses the meeting, 3 stops it.
                mPresenter.changeMeetingStatus(mForeShowId, type, "");
                // The screen closes right after the status request is sent, without waiting for
                // its reply.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the presenter is told before super; on the way up, in onResume, it is
        // told after super.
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
}
