/*
 * Periodically sends a live-room heartbeat request while a view is attached and sending is
 * enabled, and calls forceEnd(true) on the view when the reply has status 101. One shared instance
 * owns a daemon Timer. On each tick the timer's task reads the current live info, posts the
 * request through OKhttpHelper and checks the reply. Sending stays off until resume() is called,
 * because pause() and resume() only flip a flag that the task reads on each tick; onDestory()
 * cancels the timer and drops the shared instance.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveHerdBeatRequest;
import com.veldania.priritor.live.net.resp.LiveStatusResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.presenters.viewinface.HearBeatView;

import java.util.Timer;
import java.util.TimerTask;

public class HearBeatHelper {
    private static final String TAG = HearBeatHelper.class.getName();
    private static final int HEAD_BEAT = 5000;
    private Context mContext;
    private HearBeatView mHearBeatView;
    private HeartBeatTask mHeartBeatTask;
    private Timer mHearBeatTimer;
    private static HearBeatHelper instance;
    private boolean isNeedSendHerdBeat;

    HearBeatHelper(Context context, HearBeatView view) {
        this.mContext = context;
        this.mHearBeatView = view;
    }

    /**
     * Later calls return the existing instance and ignore their context and view arguments until
     * onDestory() clears it.
     */
    public static HearBeatHelper getInstance(Context context, HearBeatView view) {
        if (instance == null) instance = new HearBeatHelper(context, view);
        return instance;
    }

    public void pause() {
        isNeedSendHerdBeat = false;
    }

    public void resume() {
        isNeedSendHerdBeat = true;
    }

    public void onDestory() {
        if (mHearBeatTimer != null) {
            mHearBeatTimer.cancel();
            mHearBeatTimer = null;
        }
        if (mHeartBeatTask != null) {
            mHeartBeatTask.cancel();
            mHeartBeatTask = null;
        }

        if (instance != null) {
            mHearBeatView = null;
            instance = null;
        }
    }

    public void startHeartBeat() {
        // Guards against scheduling a second timer; the first tick comes 10000 ms after starting,
        // then one every HEAD_BEAT (5000) ms.
        if (mHeartBeatTask == null && mHearBeatTimer == null) {
            mHearBeatTimer = new Timer(true);
            mHeartBeatTask = new HeartBeatTask();
            mHearBeatTimer.schedule(mHeartBeatTask, 10000, HEAD_BEAT);
        }
    }

    private class HeartBeatTask extends TimerTask {

        @Override
        public void run() {
            // Reads the field once so the null check and the later getSecond() call use the same
            // view even if onDestory() clears the field meanwhile.
            HearBeatView view = mHearBeatView;
            if (isNeedSendHerdBeat && view != null) {
                // Reloads the cached live info when no live id is in memory, before its values go
                // into the request.
                if (TextUtils.isEmpty(CurLiveInfo.getLiveId())) {
                    CurLiveInfo.getCache(mContext);
                }
                LiveHerdBeatRequest request = new LiveHerdBeatRequest(1001, new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst request) {
                        LiveStatusResp baseResponse = (LiveStatusResp) request.getBaseResponse();
                        // The field is checked again because the reply arrives after the tick,
                        // when the helper may already have been destroyed.
                        if (baseResponse != null && baseResponse.getStatus() == 101 && mHearBeatView != null) {
                            SxbLog.i(TAG, "心跳强制解散房间");
                            mHearBeatView.forceEnd(true);
                        }
                    }
                    @Override
                    public void onHttpError(BaseRequst request) {}
                });

                request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), view.getSecond());
                OKhttpHelper.getInstance().doRequest(mContext, request);
            }
        }
    }
}
