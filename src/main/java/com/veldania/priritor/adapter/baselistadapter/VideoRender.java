/*
 * Abstract row renderer for video items. Subclasses supply start, pause, stop and release, plus
 * position and playing-state queries, so callers can control playback.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

public abstract class VideoRender extends ListTypeRender {
    public VideoRender(Context pContext, int pType, int pCount, BaseListViewAdapter pAdaper) {
        super(pContext, pType, pCount, pAdaper);
    }

    public abstract void startPlay();

    public abstract void stopPlay();

    public abstract void pausePlay();

    public abstract int getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract void releasePlay();
}
