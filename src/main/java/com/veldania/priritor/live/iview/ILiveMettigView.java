/*
 * Declares the contract between a video player screen and the code driving it. The getters hand
 * out the video surface, seek bar and the start, forecast, rotate and commit controls, so the
 * driver can wire them up itself. The other methods are callbacks through which the driver pushes
 * state back to the screen: playback progress, pause, replay, a wait countdown, try time, small
 * loading and errors. The screen receives time as preformatted strings and does no time formatting
 * of its own.
 */
package com.veldania.priritor.live.iview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface ILiveMettigView {

    /**
     * These are the only rotation values defined; getRotateState returns a plain int, so the type
     * does not limit it to them.
     */
    interface ROTATE_STATE {
        int ROTATE_LAND = 0;// 横屏
        int ROTATE_POLAR = 1;// 竖屏
    }

    // iniy 初始化控件
    public TXCloudVideoView getVideoView();

    public SeekBar getSeekBar();

    public View getStartBtn();

    public TextView getForecastBtn();

    public View getVideoContainerView();

    public View getRotateBtn();

    public ImageView getCommitBtn();

    public int getRotateState();
    
    public int getSmallLoadingState();

    public void toggleCommitState(boolean enable);

    public View getBottomDescLayout();

    // function
    public void rotate();

    public void onDescClick();

    // show
    public void exitWithMsg(String message);

    public void setCurrentDuration(String duration);

    public void setTotalDuration(String duration);

    public void setVideoControlType(int type);

    /**
     * Progress arrives twice: as a display string for the clock and as an int for the seek bar
     * position.
     */
    public void changeToPlaying(String currentTime, int progress);


    public void setBigPlayerBtnState(boolean show, int type);

    public void changeToPause(String currentTime);

    public void changeToPlayReplay();

    public void setTryTime(boolean show, String tryTime);

    public String getLiveId();

    public Activity getCtx();

    public void onPlayStateChange(int playState);

    public View getVideoCountrollerView();

    public void onStateChange(int state, String message);

    public void onHostOnlyStateChange(boolean checked);

    public void onStartPlayError();

    public void setSmallLoading();

    public void removeSmallLoading();

    public void changeToVideoError(int code);

    public void showPayDialog();

    /**
     * The remaining time arrives as a raw long, and the screen decides how to show it.
     */
    public void changeToWait(long leftTime);

    public void changeTo(int state);
}
