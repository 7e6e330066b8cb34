// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/** Camera control; there is no video engine here, so the camera cannot be opened or switched. */
public class AVVideoCtrl {
    /** An error code: the camera is not available. */
    public static final int ERR_UNAVAILABLE = 1;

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

    /** Returns the request status; the callback reports the result (failure here). */
    public int enableCamera(int cameraId, boolean enable, EnableCameraCompleteCallback callback) {
        if (callback != null) {
            callback.onComplete(enable, enable ? ERR_UNAVAILABLE : 0);
        }
        return enable ? ERR_UNAVAILABLE : 0;
    }

    public int switchCamera(int cameraId, SwitchCameraCompleteCallback callback) {
        if (callback != null) {
            callback.onComplete(cameraId, ERR_UNAVAILABLE);
        }
        return ERR_UNAVAILABLE;
    }

    /** The android.hardware.Camera in use, or null when none is open (always here). */
    public Object getCamera() {
        return null;
    }

    /** The Handler of the camera thread, or null when no camera is open (always here). */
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
