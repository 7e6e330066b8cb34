/*
 * Publishes camera video over RTMP for a LivePushView. getLivePushUrl saves the show id and
 * requests a push address, which the response hands to the view. Negative pusher events end the
 * push. Event 1002 starts a one-second timer and reports status 1 for the saved id. Each timer
 * tick posts to a Handler, which passes the elapsed seconds to the view.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveChangeStatusRequest;
import com.veldania.priritor.live.net.req.LivePushUrlRequest;
import com.veldania.priritor.live.net.resp.LivePushUrlResp;
import com.veldania.priritor.live.presenters.viewinface.LivePushView;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LivePushPresenter implements IRequst {
    private final static String TAG = LivePushPresenter.class.getName();
    private Context mContext;
    private LivePushView mPushView;
    private TXLivePusher mTXLivePusher;
    private TXLivePushConfig mTXPushConfig;
    /**
     * Set by onStop so that onResume resumes the pusher and restarts the preview.
     */
    private boolean mPasuing = false;
    /**
     * Incremented on the timer thread and read on the Handler thread; setSecond can seed it.
     */
    private long mSecond = 0;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private TXCloudVideoView mTXCloudVideoView;
    private boolean mFlashOn = false;
    private int mForeShowId;

    /**
     * Only id 10034, the push URL request, is handled.
     */
    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()){
            case 10034:
                LivePushUrlResp livePushUrlResp = (LivePushUrlResp) requst.getBaseResponse();
                if(mPushView != null){
                    mPushView.getPushUrl(livePushUrlResp.getLiveId(),livePushUrlResp.getChatId(),livePushUrlResp.getRtmpUrl());
                }

                break;
        }

    }

    @Override
    public void onHttpError(BaseRequst requst) {
        switch (requst.getRequestId()){
            case 10034:
                String msg = mContext.getString(R.string.network_error);
                // When showToast returns true, an extra notice is appended to the network error
                // text before the push ends.
                if(OKhttpHelper.showToast(mContext)){
                    msg = msg + "，" +"获取推流地址失败！";
                }
                SXBToast.showShort(mContext, msg);
                if (mPushView != null ) {
                    mPushView.finishPush();
                }
                break;
        }

    }

    /**
     * Runs on the Timer's thread and leaves all view work to mHandler.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            ++mSecond;
            Message message = new Message();
            message.what = UPDAT_WALL_TIME_TIMER_TASK;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Built without a Looper, so messages run on the looper of the thread that created this
     * presenter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case UPDAT_WALL_TIME_TIMER_TASK:
                    if (mPushView != null) {
                        mPushView.updateWallTime(mSecond);
                    }
                    break;
            }
            return false;
        }
    });

    public LivePushPresenter(Context context,  TXCloudVideoView txCloudVideoView) {
        mContext = context;
        mTXCloudVideoView = txCloudVideoView;
    }

    public void init() {
    }

    public void setSecond(long second){
        mSecond = second;
    }

    public void setPushView(LivePushView pushView) {
        mPushView = pushView;
    }

    public void onResume() {
        mTXCloudVideoView.onResume();
        if(mPasuing){
            mPasuing = false;
            if (mTXLivePusher != null) {
                mTXLivePusher.resumePusher();
                mTXLivePusher.startCameraPreview( mTXCloudVideoView );
            }
        }
    }

    public void onPause() {
        mTXCloudVideoView.onPause();
    }

    public void onStop(){
        // The pusher is paused only on stop; onPause pauses just the video view.
        mPasuing = true;
        if(mTXLivePusher != null){
            mTXLivePusher.pausePusher();
        }
    }

    public void onDestroy() {
        closeTimer();
        mTXCloudVideoView.onDestroy();
        stopPublish();
    }

    public void startPublish(String rtmpUrl) {
        SxbLog.e(TAG, "startPublish:" + rtmpUrl);
        // The pusher and config are built once, with the back camera, bitrate 500, auto bitrate
        // off and a drawable as the pause image.
        if(mTXLivePusher == null){
            mTXLivePusher = new TXLivePusher( mContext );
            mTXLivePusher.setPushListener( mITXLivePushListener );
            mTXPushConfig = new TXLivePushConfig();
            mTXPushConfig.setAutoAdjustBitrate(false);
            mTXPushConfig.setFrontCamera(false);
            mTXPushConfig.setVideoResolution(1);
            mTXPushConfig.setVideoBitrate(500);
            mTXPushConfig.setHomeOrientation(0);
            mTXLivePusher.setRenderRotation(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_gif, options);
            mTXPushConfig.setPauseImg(bitmap);
            mTXLivePusher.setConfig(mTXPushConfig );
        }

        mTXCloudVideoView.setVisibility( View.VISIBLE );

        // A false result only shows a toast, and publishing still starts.
        if( false == mTXLivePusher.setBeautyFilter( Utils.filtNumber(9, 100, 100), Utils.filtNumber(3,100,100), Utils.filtNumber(3,100,100), Utils.filtNumber(3,100,100) ) ){
            SXBToast.showShort(mContext , "当前机型的性能无法支持美颜功能");
        }

        mTXLivePusher.startCameraPreview( mTXCloudVideoView );
        mTXLivePusher.startPusher( rtmpUrl );
    }

    public void stopPublish() {
        if(mTXLivePusher != null)
        {
            mTXLivePusher.stopCameraPreview(false);
            // The listener is removed before stopping, so no late event calls finishPush or
            // changes status.
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopPusher();
        }
    }

    private ITXLivePushListener mITXLivePushListener = new ITXLivePushListener() {
        @Override
        public void onPushEvent(int event, Bundle bundle) {
            SxbLog.e(TAG, "event:" + event + "，budle:" + bundle.toString());
            // Each of the three listed codes gets its own toast. Other codes show EVT_MSG and
            // pause the view, and then every negative event ends the push.
            if (event < 0) {
                if(event == -1307){
                    SXBToast.showShort(mContext , "网络断开");
                }else if(event == -1301){
                    SXBToast.showShort(mContext ,  "未获得摄像头权限");
                }else if(event == -1302){
                    SXBToast.showShort(mContext ,  "未获得麦克风权限");
                }else{
                    SXBToast.showShort(mContext ,  bundle.getString("EVT_MSG"));
                    mTXCloudVideoView.onPause();
                }
                if (mPushView != null) {
                    mPushView.finishPush();
                }
            }
            // Resets resolution to 0 and bitrate to 700, then reapplies the config to the live
            // pusher.
            if(event == 1103){
                mTXPushConfig.setVideoResolution(0);
                mTXPushConfig.setVideoBitrate(700);//700kb/s码率
                mTXLivePusher.setConfig(mTXPushConfig );
            }
            if(event == 1002){
                // On a repeated 1002 the existing timer is kept, but status and pushHasStart are
                // sent again.
                startPushTime();
                // 修改meeting状态为直播中
                changeMeetingStatus(mForeShowId, 1,"");
                if (mPushView != null) {
                    mPushView.pushHasStart();
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    };

    public void switchCamara() {
        // Needs startPublish to have created the pusher.
        mTXLivePusher.switchCamera();
    }

    /**
     * Requests the opposite flash state. On success it flips mFlashOn and returns the new value;
     * on failure it shows a toast and returns false with mFlashOn unchanged.
     */
    public boolean onpenFlash() {
        if (!mTXLivePusher.turnOnFlashLight(!mFlashOn)) {
            SXBToast.showShort(mContext, "打开闪光灯失败");
            return false;
        } else {
            mFlashOn = !mFlashOn;
            return mFlashOn;
        }
    }

    public void startPushTime() {
        // A null check stops a second timer. The daemon timer first fires after 1000 ms, then
        // every 1000 ms.
        if (mVideoTimer == null) {
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000); //延时1000ms后执行，1000ms执行一次
        }
    }

    private void closeTimer() {
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            // Clearing the field lets startPushTime create a fresh timer later.
            mVideoTimer = null;
        }

        if (mVideoTimerTask != null) {
            mVideoTimerTask.cancel();
            mVideoTimerTask = null;
        }
    }

    /**
     * Builds minutes:seconds, each padded to two digits. For 3725: mMins = 62 and mSec = 3725 %
     * 3600 % 60 = 5, giving "62:05".
     */
    public String updateWallTime(long second) {
        long mHours = second / 3600;
        long mMins = second / 60;
        long mSec = second % 3600 % 60;

        String hours, mins, sec;
        hours = mHours < 10 ? "0" + mHours : "" + mHours;
        mins = mMins < 10 ? "0" + mMins : "" + mMins;
        sec = mSec < 10 ? "0" + mSec : "" + mSec;
        String liveTime = mins + ":" + sec;
        return liveTime;
    }

    // 获取推流地址
    public void getLivePushUrl(int forshowId){
        // Saves the show id for the status change sent on event 1002; the reply comes back to this
        // IRequst.
        mForeShowId = forshowId;
        LivePushUrlRequest req =  new LivePushUrlRequest(10034,this);
        req.setParams(MySelfInfo.getInstance().getId(),String.valueOf(forshowId));
        OKhttpHelper.getInstance().doRequest(mContext, req);
    }

    // 修改meeting状态
    public void changeMeetingStatus(int forshowId, int status, String msg){
        // Uses id 10035, which neither callback handles.
        LiveChangeStatusRequest req =  new LiveChangeStatusRequest(10035,this);
        req.setParams(MySelfInfo.getInstance().getId(), String.valueOf(forshowId),status,msg);
        OKhttpHelper.getInstance().doRequest(mContext, req);
    }

}
