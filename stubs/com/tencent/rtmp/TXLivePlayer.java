// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Live stream player. There is no decoder here: a play starts and shows nothing; it reports, on the
 * main thread, the events of a started play (2004 play begun and, for a recording, 2005 progress
 * with EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds, the length unknown: 0). No frame is
 * decoded, so the position stays where the start or a seek put it.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;

    private final Context context;
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;
    private boolean hardwareDecode;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean playing;
    private boolean recording;
    private int position;
    /** Counts starts and stops, so the events of a stopped play are not sent. */
    private int plays;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public boolean enableHardwareDecode(boolean enable) {
        this.hardwareDecode = enable;
        return false;
    }

    /** Starts playing the address (0); the play's events follow on the main thread. */
    public int startPlay(String url, int playType) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        plays++;
        started = true;
        playing = true;
        position = 0;
        recording = playType == PLAY_TYPE_VOD_FLV || playType == PLAY_TYPE_VOD_HLS
                || playType == PLAY_TYPE_VOD_MP4 || playType == PLAY_TYPE_LOCAL_VIDEO;
        event(PLAY_EVT_PLAY_BEGIN);
        progress();
        return 0;
    }

    private void progress() {
        if (recording) {
            event(PLAY_EVT_PLAY_PROGRESS);
        }
    }

    private void event(final int code) {
        final int play = plays;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (play == plays && listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EVT_PLAY_PROGRESS", position);
                    bundle.putInt("EVT_PLAY_DURATION", 0);
                    bundle.putLong("EVT_TIME", System.currentTimeMillis());
                    listener.onPlayEvent(code, bundle);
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

    /** Moves to the second given; a recording reports its new place. */
    public int seek(int time) {
        if (!started) {
            return -1;
        }
        position = time;
        progress();
        return 0;
    }
}
