/*
 * Forwards play-state checks, seeks, position reads and pauses to whatever
 * ZSVideoPlayer.getCurrentPlayer returns at the moment of each call, so it never keeps a player
 * itself. The singleton holds no state, and the Context passed to intance is neither kept nor
 * used. Each method reads the current player once and checks it for null before use.
 */
package com.veldania.priritor.video;

import android.content.Context;

import com.veldania.priritor.media.ijk.ZSVideoPlayer;

/**
 * Controls whichever video player is playing now ({@link ZSVideoPlayer#getCurrentPlayer()});
 * with no current player the calls do nothing and report "not playing" and position 0.
 */
public class ZSMediaManager {

    private static ZSMediaManager sInstance;

    private ZSMediaManager() {
    }

    public static synchronized ZSMediaManager intance(Context context) {
        if (sInstance == null) {
            sInstance = new ZSMediaManager();
        }
        return sInstance;
    }

    public boolean mediaPlayIsPlaying() {
        ZSVideoPlayer player = ZSVideoPlayer.getCurrentPlayer();
        return player != null && player.isPlaying();
    }

    public void mediaPlaySeekTo(int position) {
        ZSVideoPlayer player = ZSVideoPlayer.getCurrentPlayer();
        if (player != null) {
            player.seekTo(position);
        }
    }

    public long getCurrentPosition() {
        ZSVideoPlayer player = ZSVideoPlayer.getCurrentPlayer();
        // Also 0 when no player exists, so callers cannot tell this apart from the start of a
        // video.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void mediaPlayPause() {
        ZSVideoPlayer player = ZSVideoPlayer.getCurrentPlayer();
        if (player != null) {
            player.pausePlay();
        }
    }
}
