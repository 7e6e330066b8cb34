package com.veldania.priritor.live.presenters.viewinface;

/**
 * Push (broadcast) screen.
 */
public interface LivePushView {

    void getPushUrl(String liveId, String chatId, String rtmpUrl);

    void finishPush();

    void updateWallTime(long second);

    void pushHasStart();
}
