package com.veldania.priritor.live.presenters.viewinface;

import com.veldania.priritor.live.model.SynchronizeInfo;

/**
 * Room screen as the message list presenter sees it.
 */
public interface LiveMessageView {

    boolean isAlreadyExits();

    void forceEndLive(int type);

    void doMemberIn(int watchCount);

    void synchronizeInfo(SynchronizeInfo info);
}
