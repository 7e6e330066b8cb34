// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Camera live pusher. The streaming engine is not part of this build: startPusher refuses (-1),
 * the preview stays empty and beauty/flash report unsupported.
 */
public class TXLivePusher {
    private final Context context;
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private int renderRotation;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return false;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        return -1;
    }

    public void stopPusher() {
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return false;
    }

    public void switchCamera() {
    }

    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }
}
