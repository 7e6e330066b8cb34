/*
 * Validates a play URL and maps it to a numeric playback type, shows and hides a blurred loading
 * overlay keyed by a loading type, and counts elapsed seconds in mSecond with a one-second timer.
 * Each tick is handed to mHandler when it is non-null: a wall-time update every second and a
 * heartbeat every fifth second. closeTimer or onDestroy stops the timer so startPushTime can start
 * a new one.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageLoader;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.customviews.LiveBlurImageLoadingView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLivePresenter {

    protected Context mContext;
    protected long mSecond = 0;
    protected Handler mHandler ;
    private Timer mVideoTimer;
    protected static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    protected static final int SEND_HEAD_BEAT = 2;
    private VideoTimerTask mVideoTimerTask;

    public BaseLivePresenter(Context context) {
        this.mContext = context;
    }

    protected int checkPlayUrl(boolean isLiveView,String hlsPlayUrl){
        if (!TextUtils.isEmpty(hlsPlayUrl) && (hlsPlayUrl.startsWith("http://")||hlsPlayUrl.startsWith("https://")||hlsPlayUrl.startsWith("rtmp://"))){
            if(isLiveView){
                if (hlsPlayUrl.startsWith("rtmp://")) {//rtmp  view
                    return  0;//rtmp加速播放类型
                } else
                if ((hlsPlayUrl.startsWith("http://")||hlsPlayUrl.startsWith("https://") )
                        && hlsPlayUrl.contains(".flv")){
                    return  1;//HTTP-FLV 直播
                }

            }else{
                if ((hlsPlayUrl.startsWith("http://")||hlsPlayUrl.startsWith("https://"))
                        && hlsPlayUrl.contains(".flv")) {//vod flv
                    return 2;//FLV点播
                }else if ((hlsPlayUrl.startsWith("http://")||hlsPlayUrl.startsWith("https://"))
                        && hlsPlayUrl.contains(".m3u8")) {//vod hls
                    return  3;// HLS（m3u8）点播
                }else if ((hlsPlayUrl.startsWith("http://")||hlsPlayUrl.startsWith("https://"))
                        && hlsPlayUrl.toLowerCase().contains(".mp4")) {//vod mp4
                    return  4;// MP4点播
                }
            }
        }

        // Reached for an empty URL, any other scheme, or a URL no branch accepts, such as rtmp
        // when isLiveView is false.
        showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
        return -1;
    }

    protected void showMsg(String msg){
        SXBToast.showShort(mContext, msg);
    }


    /**
     * Types 1, 2 and 3 pick the general, host-or-viewer and host-left texts; any other type gets
     * an empty text. Showing is skipped while the overlay is already visible, so a second type
     * changes neither the text nor the tag.
     */
    public void showLoadingView(LiveBlurImageLoadingView loadingView,boolean isShow,int loadingType){
        if (isShow){
            if (loadingView.getVisibility() != View.VISIBLE){
                String loadingText = "";
                if (loadingType ==1){
                    loadingText = mContext.getString(R.string.live_loading);
                }else if(loadingType==2){
                    loadingText = LiveInit.isHostLive()?mContext.getString(R.string.live_loading_host):mContext.getString(R.string.live_loading_viewer);
                }else if (loadingType==3){
                    loadingText = mContext.getString(R.string.live_loading_hostleave);
                }

                if(!TextUtils.isEmpty(CurLiveInfo.getHostAvator())){
                    loadingView.setVisibility(View.VISIBLE, ZSImageLoader.getImage(CurLiveInfo.getHostAvator()),loadingText);
                }else{
                    loadingView.setVisibility(View.VISIBLE, null,loadingText);
                }
                loadingView.setTag(loadingType);
            }
        }else{
            if (loadingView.getVisibility() == View.VISIBLE){
                Object tag = loadingView.getTag();
                if(tag==null) return;
                // Hides only when the stored tag matches. If the overlay was shown with type 3, a
                // hide with type 1 leaves it up, and a hide with type 3 clears it.
                if ((int) tag ==  loadingType) {
                    loadingView.setVisibility(View.GONE, null, "");
                    loadingView.setTag(null);
                }
            }
        }

    }

    public void setSecond(long second) {
        this.mSecond = second;
    }


    /**
     * 开始计时
     */
    public void startPushTime() {
        // The daemon timer is created only when none exists, so repeated calls don't stack tasks.
        // mSecond is not reset, so counting continues from setSecond's value.
        if (mVideoTimer == null) {
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
        }
    }

    public void onDestroy() {
        closeTimer();
    }

    /**
     * 关闭Timer和TimerTask
     */
    protected void closeTimer() {
        // Both fields are nulled because a cancelled Timer cannot schedule again; a later
        // startPushTime builds a fresh one.
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        if (mVideoTimerTask != null) {
            mVideoTimerTask.cancel();
            mVideoTimerTask = null;
        }
    }

    /**
     * 将秒数格式化为 分:秒
     *
     * @param wallTime 秒数
     * @return 分:秒
     */
    public String updateWallTime(long wallTime) {
        // 3725 seconds gives minute 62 and second 5, formatted "62:05"; parts under 10 get a
        // leading zero.
        long hour = (wallTime / 3600);
        long minute = (wallTime / 60);
        long second = (wallTime % 3600) % 60;

        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }


    private class VideoTimerTask extends TimerTask {

        /**
         * Runs on the Timer's background thread, so view updates are left to mHandler.
         */
        @Override
        public void run() {
            //移交Handler处理
            mSecond++;
            if (mHandler != null){
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }


            // Tested after the increment, so the heartbeat goes out at seconds 5, 10, 15 and so
            // on.
            if ((mSecond%5)==0 && mHandler != null){
                mHandler.sendEmptyMessage(SEND_HEAD_BEAT);
            }

        }
    }

    public void setColorText(String switchWord,String name,TextView txtView,int color){
        if (txtView!=null){

            String text = switchWord+" "+name;
            SpannableString builder = new SpannableString(text);

            // Only the switchWord prefix takes this color; the space and name keep the view's text
            // color. With "A" and "B", the text is "A B" and only index 0 is colored.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(color));
            builder.setSpan(redSpan, 0, switchWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtView.setTextColor(mContext.getResources().getColor(R.color.live_im_content_follow));
            txtView.setText(builder);

        }
    }
}
