package com.veldania.priritor.live.presenters.viewinface;

/**
 * Actions of the series page in the mall layout.
 */
public interface LiveRobotMallCallBack {

    void showLiveView();

    void createSeries();
}
