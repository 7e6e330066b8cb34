package com.veldania.priritor.live.presenters.viewinface;

import com.tencent.av.TIMAvManager;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.RewordVeldaNiaBi;
import com.veldania.priritor.live.model.SynchronizeInfo;

import java.util.List;

/**
 * Room screen as the live presenters drive it.
 */
public interface LiveView {

    void doFollowHost();

    void followHost(String id, String name);

    void setSilence(boolean silence);

    void setAdmin(boolean admin, int type);

    void showVideoView(boolean isHost, String id);

    void forceEnd(boolean isServerEnd);

    void readyToQuit();

    void refreshText(String id, String text, String name);

    void memberJoin(String id, String name, String headUrl);

    void hostBack(String id, String name);

    void memberQuit(String id, String name);

    void refreshThumbUp(String id, String name, boolean isFirst);

    void memberSilence(String name);

    void memberAdmin(LiveSilenceAndAdminMsgInfo info);

    void hostLeave(String id, String name);

    void rewordVeldaNiaBi(RewordVeldaNiaBi info);

    void synchronizeInfo(SynchronizeInfo info);

    void refreshInfoText(String id, String text, String name, int type);

    void receiveGift(boolean isOther, GiftWithUerInfo giftInfo);

    void showInviteDialog();

    void hideInviteDialog();

    void refreshUI(String id);

    void cancelInviteView(String id);

    void pushStreamSucc(TIMAvManager.StreamRes streamRes);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);
}
