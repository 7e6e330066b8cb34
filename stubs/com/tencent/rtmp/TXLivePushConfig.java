// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Live pusher settings. */
public class TXLivePushConfig {
    /**
     * Only frontCamera is read, by TXLivePusher.setConfig; the rest change nothing here, unlike in
     * the SDK's pusher.
     */
    private boolean autoAdjustBitrate;
    private boolean frontCamera = true;
    private int videoResolution;
    private int videoBitrate;
    private int homeOrientation;
    private Bitmap pauseImg;

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }
}
