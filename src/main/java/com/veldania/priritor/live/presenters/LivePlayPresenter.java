/*
 * Plays a stream URL into a TXCloudVideoView for a LivePlayView screen. startPlay checks the URL
 * with checkPlayUrl, creates one TXLivePlayer on first use and reuses it, configures it and starts
 * it. A nonzero start result tears playback down and asks the view to finish its activity.
 * Lifecycle calls drive the video view, and they pause or resume the player only when mIsLivePlay
 * is false.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.presenters.viewinface.LivePlayView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;

public class LivePlayPresenter {
    private final static String TAG = LivePlayPresenter.class.getName();

    private Context mContext;
    private LivePlayView mLivePlayView;
    private TXLivePlayer mTXLivePlayer;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Chooses which URL rules checkPlayUrl applies; it starts false and init sets it to true.
     */
    private boolean mIsLivePlay;
    private int mPlayType = 0;
    private boolean mPlaying = false;


    public LivePlayPresenter(Context context, TXCloudVideoView videoView, LivePlayView livePlayView) {
        mContext = context;
        mTXCloudVideoView = videoView;
        mLivePlayView = livePlayView;
    }

    /**
     * Call before startPlay so the live URL rules apply; otherwise checkPlayUrl uses the on-demand
     * rules.
     */
    public void init() {
        mIsLivePlay = true;
    }

    public void onResume() {
        mTXCloudVideoView.onResume();
        if (!mIsLivePlay && mTXLivePlayer != null)
            mTXLivePlayer.resume();
    }

    public void onPause() {
        mTXCloudVideoView.onPause();
        if (!mIsLivePlay && mTXLivePlayer != null)
            mTXLivePlayer.pause();
    }

    public void onDestroy() {
        stopPlay(true);
        mTXCloudVideoView.onDestroy();
    }


    public void onStop() {

    }


    public void startPlay(String playUrl) {
        int type = checkPlayUrl(mIsLivePlay, playUrl);
        // checkPlayUrl has already shown its toast, and any existing player is left as it was.
        if (type == -1)
            return;
        mPlayType = type;
        if (mTXLivePlayer == null) {
            mTXLivePlayer = new TXLivePlayer(mContext);
        }
        TXLivePlayer player = mTXLivePlayer;
        player.setPlayerView(mTXCloudVideoView);
        player.setRenderRotation(0);
        player.setRenderMode(0);
        player.setPlayListener(mITXLivePlayListener);

        TXLivePlayConfig _config = new TXLivePlayConfig();

        player.setConfig(_config);
        int ret = player.startPlay(playUrl, mPlayType);
        // On failure the view is paused, the player is stopped with its last frame cleared, and
        // the screen is closed.
        if (ret != 0) {
            mTXCloudVideoView.onPause();
            stopPlay(true);
            mLivePlayView.finishActivity();
            return;
        }
        mPlaying = true;
    }

    /**
     * The listener is detached before stopping, so no later status callback changes rotation.
     */
    private void stopPlay(boolean clearLastFrame) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(clearLastFrame);
            mPlaying = false;
        }
    }


    private ITXLivePlayListener mITXLivePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
        }

        @Override
        public void onNetStatus(Bundle bundle) {
            // Missing size keys read as 0, so 0 > 0 is false and the unrotated branch runs.
            SxbLog.e(TAG, "Current status: " + bundle.toString());

            // Landscape video is rotated by 270 degrees, portrait is left unrotated
            if (bundle.getInt("VIDEO_WIDTH") > bundle.getInt("VIDEO_HEIGHT")) {
                if (mTXLivePlayer == null)
                    return;
                mTXLivePlayer.setRenderRotation(270);
            } else {
                if (mTXLivePlayer == null)
                    return;
                mTXLivePlayer.setRenderRotation(0);
            }
        }
    };

    public int checkPlayUrl(boolean isLivePlay, final String playUrl) {
        int type = -1;
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {

        } else if (isLivePlay) {
            if (playUrl.startsWith("rtmp://")) {
                type = 0;
            } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                type = 1;
            }
        } else {
            if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))) {
                if (playUrl.contains(".flv")) {
                    type = 2;
                } else if (playUrl.contains(".m3u8")) {
                    type = 3;
                } else if (playUrl.toLowerCase().contains(".mp4")) {
                    type = 4;
                }
            }
        }
        if (type == -1) {
            showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
        }
        return type;
    }

    private void showMsg(String msg) {
        SXBToast.showShort(mContext, msg);
    }
}
