package com.veldania.priritor.live.presenters.viewinface;

/**
 * What the heartbeat needs from the live screen.
 */
public interface HearBeatView {

    /** Seconds the live has run so far. */
    long getSecond();

    void forceEnd(boolean isServerEnd);
}
