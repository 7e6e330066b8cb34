// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Video-on-demand player. The playback engine is not part of this build: startPlay refuses (-1),
 * nothing plays and the position stays 0.
 */
public class TXVodPlayer {
    private final Context context;
    private TXCloudVideoView view;
    private ITXVodPlayListener vodListener;
    private ITXLivePlayListener playListener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.vodListener = listener;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.playListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String url) {
        return -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(int time) {
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        return 0f;
    }

    /** Length in seconds. */
    public float getDuration() {
        return 0f;
    }
}
