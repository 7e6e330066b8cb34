// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/**
 * Camera control; there is no video engine here: the camera is turned on, off and switched (the
 * callbacks report success), and no picture is taken, so no android.hardware.Camera is open.
 */
public class AVVideoCtrl {
    public interface CameraPreviewChangeCallback {
        void onCameraPreviewChangeCallback(int cameraId);
    }

    public static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    private CameraPreviewChangeCallback previewChangeCallback;

    public void setCameraPreviewChangeCallback(CameraPreviewChangeCallback callback) {
        this.previewChangeCallback = callback;
    }

    private int cameraId = -1;

    /** Returns the request status (0); the callback reports the result (0, done). */
    public int enableCamera(int cameraId, boolean enable, EnableCameraCompleteCallback callback) {
        this.cameraId = enable ? cameraId : -1;
        if (callback != null) {
            callback.onComplete(enable, 0);
        }
        return 0;
    }

    public int switchCamera(int cameraId, SwitchCameraCompleteCallback callback) {
        this.cameraId = cameraId;
        if (callback != null) {
            callback.onComplete(cameraId, 0);
        }
        return 0;
    }

    /** The android.hardware.Camera in use; null, as no real camera is opened here. */
    public Object getCamera() {
        return null;
    }

    /** The Handler of the camera thread; null, as no real camera is opened here. */
    public Object getCameraHandler() {
        return null;
    }

    /** Beauty level for the camera picture; with no camera here it is only kept. */
    private float beautyParam;
    private float whiteningParam;

    public void inputBeautyParam(float value) {
        this.beautyParam = value;
    }

    public void inputWhiteningParam(float value) {
        this.whiteningParam = value;
    }
}
