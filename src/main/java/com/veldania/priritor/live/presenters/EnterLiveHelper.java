package com.veldania.priritor.live.presenters;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.SxbLog;

/**
 * Leaves the rooms of a live: the AV room (video) and the IM group (chat) of the current room.
 */
public class EnterLiveHelper extends Presenter {
    private static final String TAG = EnterLiveHelper.class.getSimpleName();

    /** True while this device is inside an AV room. */
    public static boolean isInAVRoom = false;

    private Context mContext;

    public EnterLiveHelper(Context context) {
        mContext = context;
    }

    /** Leaves the AV room, then the IM group. */
    public void quiteLive() {
        QavsdkControl.getInstance().getRemoteVideoIds().clear();
        isInAVRoom = false;
        quiteIM();
    }

    /** Leaves the IM group of the current room. */
    public void quiteIM() {
        int roomNum = CurLiveInfo.getRoomNum();
        if (roomNum != 0) {
            quitGroup(String.valueOf(roomNum));
        }
    }

    /** Leaves the group of the host's own room, so that a new one can be created. */
    public void forceEndGroup() {
        quitGroup(MySelfInfo.getInstance().getMyRoomNum());
    }

    private void quitGroup(final String groupId) {
        if (groupId == null || groupId.length() == 0) {
            return;
        }
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                SxbLog.e(TAG, "quitGroup " + groupId + " onError " + i + " " + s);
            }

            @Override
            public void onSuccess() {
                SxbLog.i(TAG, "quitGroup " + groupId + " onSuccess");
            }
        });
    }

    @Override
    public void onDestory() {
        mContext = null;
    }
}
