/*
 * Builds custom group messages for a live room and sends them through LiveHelper.sendGroupMessage.
 * Member mute and admin changes go as JSON bodies under message type 7, heartbeats go with an
 * empty body, and the leave notice only logs its result. The only state is whether a heartbeat has
 * been sent yet, which decides the heartbeat type.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

/**
 * 发送自定义群消息（禁言、设置/取消管理员、心跳、离开房间）
 */

public class LiveSendCustomMsgPresenter {
    private static final String TAG = LiveSendCustomMsgPresenter.class.getName();
    private Context mContext;
    private LiveHelper mLiveHelper;

    //第一次发心跳时使用的消息类型与之后不同
    private boolean isFirstSendHeart = true;

    public LiveSendCustomMsgPresenter(Context context, LiveHelper liveHelper) {
        mContext = context;
        mLiveHelper = liveHelper;
    }

    public boolean isFirstSendHeart() {
        return isFirstSendHeart;
    }

    /**
     * Body type 1 marks a mute and carries the target's id, nickname and image.
     */
    public void sendSetSilence(MemberInfo memberInfo) {
        LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
        liveSilenceAndAdminMsgInfo.setType(1);
        liveSilenceAndAdminMsgInfo.setUserId(memberInfo.getUserId());
        liveSilenceAndAdminMsgInfo.setNickName(memberInfo.getNickname());
        liveSilenceAndAdminMsgInfo.setUserImage(memberInfo.getUserImage());
        mLiveHelper.sendGroupMessage(7, new Gson().toJson
                (liveSilenceAndAdminMsgInfo));
    }

    /**
     * type 1 becomes body type 2 and any other value becomes 3, so 0 sends 3. The toast is shown
     * before sending, whatever the send outcome.
     */
    public void sendSetAdmin(MemberInfo memberInfo, int type) {
        LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
        //1=表示设置管理员，其他=表示取消管理员
        if (type == 1) {
            SXBToast.showWhiteShort(mContext, R.string.live_set_admin_success);
            liveSilenceAndAdminMsgInfo.setType(2);
        } else {
            SXBToast.showWhiteShort(mContext, R.string.live_cancel_admin_success);
            liveSilenceAndAdminMsgInfo.setType(3);
        }
        liveSilenceAndAdminMsgInfo.setUserId(memberInfo.getUserId());
        liveSilenceAndAdminMsgInfo.setNickName(memberInfo.getNickname());
        liveSilenceAndAdminMsgInfo.setUserImage(memberInfo.getUserImage());
        mLiveHelper.sendGroupMessage(7, new Gson().toJson
                (liveSilenceAndAdminMsgInfo));
    }

    /**
     * The first call sends type 9 and clears the flag, and each later call sends type 3. The flag
     * is never reset, so only a new presenter sends type 9 again.
     */
    public void sendHeart() {
        if (isFirstSendHeart) {
            mLiveHelper.sendGroupMessage(9, "");
            isFirstSendHeart = false;
        } else {
            mLiveHelper.sendGroupMessage(3, "");
        }
    }

    /**
     * 离开房间
     */
    public void sendLeaveLiveRoom() {
        // Uses the overload with a callback; both outcomes only write a log line.
        mLiveHelper.sendGroupMessage(2, "", new TIMValueCallBack<TIMMessage>() {   //消息发送失败
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "perpareQuitRoom  onError");
            }

            //消息发送成功
            @Override
            public void onSuccess(TIMMessage timMessage) {
                SxbLog.i(TAG, "perpareQuitRoom  onSuccess");
            }
        });
    }

}
