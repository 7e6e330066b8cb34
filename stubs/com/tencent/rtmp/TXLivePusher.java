// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Camera live pusher. There is no streaming engine here: a push starts and pushes nowhere; it
 * reports, on the main thread, the events of a started push (1001 connected, 1002 push begun);
 * the settings the app makes (beauty, camera switch, flash) are accepted.
 */
public class TXLivePusher {
    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private int renderRotation;
    private boolean pushing;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
        frontCamera = config.isFrontCamera();
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /** Starts pushing to the address (0); the push's events follow on the main thread. */
    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        pushing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                event(PUSH_EVT_CONNECT_SUCC, "已连接推流服务器");
                event(PUSH_EVT_PUSH_BEGIN, "开始推流");
            }
        });
        return 0;
    }

    private void event(int code, String message) {
        if (pushing && listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", message);
            bundle.putLong("EVT_TIME", System.currentTimeMillis());
            listener.onPushEvent(code, bundle);
        }
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** The flash is the back camera's: it turns on only there. */
    public boolean turnOnFlashLight(boolean enable) {
        return !(enable && frontCamera);
    }
}
