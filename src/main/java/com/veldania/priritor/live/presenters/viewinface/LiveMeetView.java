package com.veldania.priritor.live.presenters.viewinface;

import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;

import java.util.ArrayList;

/**
 * Meeting-style room: the room callbacks plus meeting messages and state changes.
 */
public interface LiveMeetView extends LiveView {

    void memberAdmin(LiveSilenceAndAdminMsgInfo info);

    void synchronizeInfo(SynchronizeInfo info);

    void memberSilence(String identify);

    void refreshMeetMsgInfoText(String id, String name, String headIcon, LiveMeetMsgInfo meetMsgBean, int type);

    void onStateChange(int state, String data);

    void memberJoin(ArrayList<MemberInfo> members);

    void lossRateHigh(int maxLossRate);

    void sendEndLiveRequest();

    boolean showInviteView(String id);

    void cancelMemberView(String id);
}
