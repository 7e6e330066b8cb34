package com.veldania.priritor.live.presenters.viewinface;

/**
 * Player screen.
 */
public interface LivePlayView {

    void finishActivity();
}
