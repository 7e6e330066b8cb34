// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Video-on-demand player. There is no decoder here: a play starts and shows nothing; it reports, on
 * the main thread, the events of a started play (2004 play begun, 2005 progress). No frame is
 * decoded, so the position stays where the start or a seek put it, and the length is unknown (0).
 */
public class TXVodPlayer {
    private final Context context;
    private TXCloudVideoView view;
    private ITXVodPlayListener vodListener;
    private ITXLivePlayListener playListener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean playing;
    private float position;
    /** Counts starts and stops, so the events of a stopped play are not sent. */
    private int plays;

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

    /** Starts playing the address (0); the play's events follow on the main thread. */
    public int startPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        plays++;
        started = true;
        playing = true;
        position = 0;
        event(TXLivePlayer.PLAY_EVT_PLAY_BEGIN);
        event(TXLivePlayer.PLAY_EVT_PLAY_PROGRESS);
        return 0;
    }

    private void event(final int code) {
        final int play = plays;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (play == plays && vodListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("EVT_TIME", System.currentTimeMillis());
                    vodListener.onPlayEvent(TXVodPlayer.this, code, bundle);
                }
            }
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        plays++;
        started = false;
        playing = false;
        position = 0;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = started;
    }

    /** Moves to the second given and reports the new place. */
    public void seek(int time) {
        if (started) {
            position = time;
            event(TXLivePlayer.PLAY_EVT_PLAY_PROGRESS);
        }
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        return position;
    }

    /** Length in seconds; unknown (0) without a decoder. */
    public float getDuration() {
        return 0f;
    }
}
