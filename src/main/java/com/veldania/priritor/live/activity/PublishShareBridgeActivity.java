/*
 * Starts a share of the current live on the channel it was given and waits for the user to come
 * back from the sharing screen. On that return it opens LiveActivity, broadcasts
 * ACTION_PUBLISH_SHARE_DONE and finishes. The order depends on the lifecycle: onCreate starts the
 * share, the sharing screen covering this one triggers onPause and sets mShared, and the next
 * onResume does the hand-off.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.LivePresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.UpEventUtils;

/**
 * Shares a live that is being published on the chosen channel, then (when the user comes back
 * from sharing) opens the host's live room and tells the publish screen to close.
 */
public class PublishShareBridgeActivity extends BaseActivity {
    /**
     * Receivers must register for exactly this action string to learn that the hand-off happened.
     */
    public static final String ACTION_PUBLISH_SHARE_DONE = "com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE";

    /**
     * Set on the first pause. It stops the onResume that directly follows onCreate from opening
     * the room before the share has been shown.
     */
    private boolean mShared;

    public static void invoke(Activity activity, int shareChannelId, String title, int cameraPosition) {
        Intent intent = new Intent(activity, PublishShareBridgeActivity.class);
        intent.putExtra("shareChannelId", shareChannelId);
        intent.putExtra("title", title);
        intent.putExtra("cameraPosition", cameraPosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing channel extra gives -1.
        int channel = getIntent().getIntExtra("shareChannelId", -1);
        String title = getIntent().getStringExtra("title");
        LivePresenter.shareThisLive(this, channel, title, LivePresenter.FROM_Live, CurLiveInfo.getLiveId(), 0,
                LiveServicesHelper.getOrgAlias(), "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShared = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isFinishing check stops a resume that comes once finish is under way from launching
        // the room a second time.
        if (!mShared || isFinishing()) {
            return;
        }
        UpEventUtils.startLive(this);
        String title = getIntent().getStringExtra("title");
        // The room is opened with the user's own id, name, image and room number, the current
        // live's short share URL and id, the title, and the camera position extra, which is 0 when
        // absent.
        LiveActivity.invoke(this, 1, true, MySelfInfo.getInstance().getId(), LiveServicesHelper.getNickName(),
                LiveServicesHelper.getUserImage(), MySelfInfo.getInstance().getMyRoomNum(), 0, CurLiveInfo.getShareShortUrl(),
                title, CurLiveInfo.getLiveId(), getIntent().getIntExtra("cameraPosition", 0));
        // The broadcast is sent before finish so any screen listening for the action can close
        // too.
        sendBroadcast(new Intent(ACTION_PUBLISH_SHARE_DONE));
        finish();
    }
}
