// Stand-in for the Tencent TRTC real-time video SDK (com.tencent.trtc), which cannot be had here.
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The real-time room. The TRTC service cannot be reached from this build: entering a room fails
 * with onError(ERR_ROOM_ENTER_FAIL), leaving reports onExitRoom, and no video is shown.
 */
public abstract class TRTCCloud {
    /** The error code for a failed room entry. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;

    private static TRTCCloud instance;

    /**
     * The context is ignored. Every call hands back the same do-nothing instance below, so this
     * stub can never connect to a room.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new Unavailable();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public abstract void setListener(TRTCCloudListener listener);

    public abstract void enterRoom(TRTCCloudDef.TRTCParams params, int scene);

    public abstract void exitRoom();

    public abstract void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param);

    public abstract void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param);

    public abstract void setPriorRemoteVideoStreamType(int streamType);

    public abstract void setLocalViewMirror(int mirrorType);

    public abstract void setLocalViewFillMode(int fillMode);

    public abstract void setLocalViewRotation(int rotation);

    public abstract void setRemoteViewFillMode(String userId, int fillMode);

    public abstract void setAudioRoute(int route);

    public abstract void setGSensorMode(int mode);

    public abstract void enableAudioVolumeEvaluation(int intervalMs);

    public abstract void enableCustomVideoCapture(boolean enable);

    public abstract void enableCustomAudioCapture(boolean enable);

    public abstract void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame);

    public abstract void setBeautyStyle(int style, int beauty, int white, int ruddiness);

    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    public abstract void stopLocalPreview();

    public abstract void startRemoteView(String userId, TXCloudVideoView view);

    public abstract void stopRemoteView(String userId);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void stopLocalAudio();

    public abstract void switchCamera();

    private static final class Unavailable extends TRTCCloud {
        private final Handler main = new Handler(Looper.getMainLooper());
        private TRTCCloudListener listener;
        private boolean inRoom;

        @Override
        public void setListener(TRTCCloudListener listener) {
            this.listener = listener;
        }

        @Override
        public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
            inRoom = true;
            // Entering never succeeds and onEnterRoom is never called. The listener only gets
            // onError(ERR_ROOM_ENTER_FAIL), posted to the main thread, so a listener set just
            // after this call still receives it.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERR_ROOM_ENTER_FAIL, "the live service is not available", new Bundle());
                    }
                }
            });
        }

        @Override
        public void exitRoom() {
            // onExitRoom(0) is posted only after an enterRoom call, once per entry.
            if (!inRoom) {
                return;
            }
            inRoom = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onExitRoom(0);
                    }
                }
            });
        }

        /**
         * This method and all below have empty bodies in this stub: no setting is kept and no
         * video, audio or camera starts.
         */
        @Override
        public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        }

        @Override
        public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        }

        @Override
        public void setPriorRemoteVideoStreamType(int streamType) {
        }

        @Override
        public void setLocalViewMirror(int mirrorType) {
        }

        @Override
        public void setLocalViewFillMode(int fillMode) {
        }

        @Override
        public void setLocalViewRotation(int rotation) {
        }

        @Override
        public void setRemoteViewFillMode(String userId, int fillMode) {
        }

        @Override
        public void setAudioRoute(int route) {
        }

        @Override
        public void setGSensorMode(int mode) {
        }

        @Override
        public void enableAudioVolumeEvaluation(int intervalMs) {
        }

        @Override
        public void enableCustomVideoCapture(boolean enable) {
        }

        @Override
        public void enableCustomAudioCapture(boolean enable) {
        }

        @Override
        public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        }

        @Override
        public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
        }

        @Override
        public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        }

        @Override
        public void stopLocalPreview() {
        }

        @Override
        public void startRemoteView(String userId, TXCloudVideoView view) {
        }

        @Override
        public void stopRemoteView(String userId) {
        }

        @Override
        public void muteAllRemoteAudio(boolean mute) {
        }

        @Override
        public void stopLocalAudio() {
        }

        @Override
        public void switchCamera() {
        }
    }
}
