/*
 * Captures Camera2 preview frames into a SurfaceTexture owned by a GLThread and forwards each
 * texture to the TRTC SDK as a custom video frame. The constructor picks the front and back camera
 * ids and a preview size for each. start() launches the GL thread, and its
 * onSurfaceTextureAvailable callback opens the camera on a dedicated handler thread. stateCallback
 * then builds a repeating capture session onto that texture, and onTextureProcess sends every
 * frame while mIsSending is true. switchCamera and the preview methods close and reopen the
 * device, and stop() shuts down the GL thread and the camera thread.
 */
package com.priritor.platform.live.CustomVideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.priritor.platform.live.CustomVideo.OpenGLBaseModule.GLThread;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.Arrays;

/**
 * 视频自定义采集
 *
 */
@SuppressLint("NewApi")
public class CustomSendCamera2VideoData implements GLThread.IGLSurfaceTextureListener {
  private static String TAG = "CustomSendCamera2VideoData";
  private TRTCCloud      mTRTCCloud;              // SDK 核心类
  private Context        mContext;                // 上下文
  /**
   * Size used both as the GL thread's input size and as the width and height of every frame sent;
   * it is also the fallback in getCameraPreferredPreviewSize.
   */
  private Size mPreferredPreviewSize;
  private GLThread mGLThread;
  private SurfaceTexture mSurfaceTexture;
  private CameraManager mCameraManager;
  private HandlerThread mCameraHandlerThread;
  private Handler mCameraHandler;
  private CameraCaptureSession mCameraCaptureSession;
  private CameraDevice mCameraDevice;
  private Surface mSurface;
  private CaptureRequest.Builder builder;
  private String mFrontCameraId;
  private String mBackCameraId;
  private String mCameraId;
  private Size mFrontPreferredPreviewSize;
  private Size mBackPreferredPreviewSize;
  /**
   * Set by start() and cleared by stop(); onTextureProcess sends frames only while it is true.
   */
  private boolean mIsSending;

  public CustomSendCamera2VideoData(Context context) {
    mContext = context;
    mTRTCCloud = TRTCCloud.sharedInstance(mContext);
    mIsSending=false;
    // Must be set before initCamera2, because getCameraPreferredPreviewSize returns this value
    // when a camera has no stream configuration map or access fails.
    mPreferredPreviewSize=new Size(720,720);
    initCamera2();
  }

  /**
   * Scans every camera, keeping the last front-facing and last back-facing id with a preview size
   * for each, then selects the front camera; cameras that report no lens facing are ignored.
   */
  private void initCamera2() {
    mCameraManager = (CameraManager)mContext.getSystemService(Context.CAMERA_SERVICE);
    try {
      String[] cameraIdList = mCameraManager.getCameraIdList();
      for (String cameraId:cameraIdList){
        CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
        Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if(lensFacing==null){
          continue;
        }
        if(lensFacing==CameraCharacteristics.LENS_FACING_FRONT){
          mFrontCameraId=cameraId;
          mFrontPreferredPreviewSize=getCameraPreferredPreviewSize(mFrontCameraId);
        }else if(lensFacing==CameraCharacteristics.LENS_FACING_BACK){
          mBackCameraId=cameraId;
          mBackPreferredPreviewSize=getCameraPreferredPreviewSize(mBackCameraId);
        }
      }
      mCameraId=mFrontCameraId;
      mPreferredPreviewSize = mFrontPreferredPreviewSize;
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the best SurfaceTexture output size near 720x720 for the camera, or the current
   * mPreferredPreviewSize if the configuration map is missing or an access exception occurs.
   */
  private Size getCameraPreferredPreviewSize(String cameraId) {
    Size size = mPreferredPreviewSize;
    CameraCharacteristics cameraCharacteristics = null;
    try {
      cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
      cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
      StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      if(streamConfigurationMap != null){
        size = getPreferredPreviewSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class),720,720);

      }
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
    return size;
  }

  @SuppressLint("NewApi")
  private Size getPreferredPreviewSize(Size[] supportedSizes, int width, int height) {
    Size size = null;
    for (Size s:supportedSizes) {
      int s_height = s.getHeight();
      int s_width = s.getWidth();
      if (width >= height) {
        if (size != null) {
          if (s_width > width) {
            continue;
          }
          // A wider size that still fits the requested width replaces the current choice without a
          // height check; narrower or equal widths must win on height distance.
          if (s_width <= size.getWidth()) {
            int diffToLast = Math.abs(height - s_height) - Math.abs(height - size.getHeight());

            // keep the current choice unless this size is closer, or equally close and lower
            if (diffToLast > 0 || (diffToLast == 0 && s_height >= size.getHeight())) {
              continue;
            }
          }
        }
        size = s;
      } else {
        if (size != null) {
          if (s_height > width) {
            continue;
          }
          if (s_height <= size.getHeight()) {
            int diffToLast = Math.abs(height - s_width) - Math.abs(height - size.getWidth());

            // keep the current choice unless this size is closer, or equally close and narrower
            if (diffToLast > 0 || (diffToLast == 0 && s_width >= size.getWidth())) {
              continue;
            }
          }
        }
        size = s;
      }
    }
    if (size != null) {
      return size;
    } else {
      return supportedSizes[0];
    }
  }

  /**
   * 切换前后摄像头
   */
  public void switchCamera(){
    // If the current id matches neither stored id, nothing changes and the same camera is simply
    // reopened.
    if(mCameraId.equals(mFrontCameraId)){
      mCameraId = mBackCameraId;
      mPreferredPreviewSize=mBackPreferredPreviewSize;
    }else if(mCameraId.equals(mBackCameraId)){
      mCameraId = mFrontCameraId;
      mPreferredPreviewSize=mFrontPreferredPreviewSize;
    }
    // Requires start() to have run, since reOpenCamera calls into mGLThread.
    closeCamera();
    reOpenCamera();
  }

  private synchronized void closeCamera() {
    //close camera
    if(mCameraCaptureSession!=null){
      mCameraCaptureSession.close();
      mCameraCaptureSession=null;
    }
    if(mCameraDevice!=null) {
      mCameraDevice.close();
      mCameraDevice=null;
    }
  }

  private void reOpenCamera() {
    // The camera handler thread is created once and reused until stop() quits and joins it.
    startCameraThread();
    openCamera2();
    // Tells the GL thread the frame size of the newly selected camera so its texture matches what
    // is sent.
    mGLThread.setInputSize(mPreferredPreviewSize.getWidth(),mPreferredPreviewSize.getHeight());
  }

  private void startCameraThread() {
    if (mCameraHandlerThread != null) {
      return;
    }
    mCameraHandlerThread = new HandlerThread("Camera2");
    mCameraHandlerThread.start();
    mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
  }

  @SuppressLint("NewApi")
  private void openCamera2() {
    // Without the camera permission nothing is opened and no error is reported.
    if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
      try {
        // stateCallback and its later capture callbacks run on mCameraHandler's thread.
        mCameraManager.openCamera(mCameraId, stateCallback, mCameraHandler);
      } catch (CameraAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 停止视频采集
   */
   public synchronized void stop() {
    if(mIsSending) {
      mIsSending=false;
      if(mGLThread!=null) {
        // The GL thread is stopped before the camera thread is quit and joined.
        mGLThread.stop();
      }
      stopThread();
    }
  }

  public synchronized void stopLocalPreview(){
    closeCamera();
  }

  public synchronized void startLocalPreview(){
    reOpenCamera();
  }

  @SuppressLint("NewApi")
  private void stopThread() {
    if (mCameraHandlerThread == null) {
      return;
    }
    // quitSafely lets already-queued camera messages finish; join waits for the thread to end. If
    // join is interrupted the fields stay set, so startCameraThread will reuse that thread.
    mCameraHandlerThread.quitSafely();
    try {
      mCameraHandlerThread.join();
      mCameraHandlerThread = null;
      mCameraHandler = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public synchronized void start() {
    if(!mIsSending) {
      // A new GL thread is created on each start; the camera is opened only once it reports its
      // SurfaceTexture through onSurfaceTextureAvailable.
      mGLThread = new GLThread();
      mGLThread.setListener(this);
      mGLThread.start();
      mIsSending=true;
    }
  }

  /**
   * OpenGL 变换纹理回调
   *
   * gl回调，处理纹理
   *
   * @param textureId  纹理id
   * @param glContext  opengl上下文
   */
  @Override
  public int onTextureProcess(int textureId, EGLContext glContext) {
    // The texture id is always returned unchanged, so the GL thread's rendering is unaffected
    // whether or not a frame is sent.
    if(!mIsSending) {
      return textureId;
    }
    int width = mPreferredPreviewSize.getWidth();
    int height = mPreferredPreviewSize.getHeight();
    TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
    frame.texture = new TRTCCloudDef.TRTCTexture();
    frame.texture.textureId = textureId;
    // Passing the GL thread's EGL context lets the SDK read the texture from that context.
    frame.texture.eglContext14 = glContext;
    frame.width = width;
    frame.height = height;
    frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
    frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;

    // 向 SDK 送入视频帧数据
    mTRTCCloud.sendCustomVideoData(frame);
    Log.d("send", "onTextureProcess: " + frame.width + "*" + frame.height);
    return textureId;
  }

  /**
   * OpenGL 初始化纹理回调
   * 初始化完毕后，打开摄像头
   *
   * @param surfaceTexture  摄像头画面输出的纹理
   */
   @Override
   @SuppressLint("NewApi")
   public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
     mSurfaceTexture=surfaceTexture;
     // This callback is what opens the camera after start(); the texture must exist before
     // takePreview wraps it in a Surface.
     reOpenCamera();
   }

  /**
   * OpenGL 释放纹理回调
   */
  @Override
  public void onSurfaceTextureDestroy(SurfaceTexture surfaceTexture) {

  }

  @SuppressLint("NewApi")
  private void takePreview(){
    try {
      // Releases the Surface from a previous session before wrapping the texture again.
      if (mSurface != null) {
        mSurface.release();
      }
      mSurface=new Surface(mSurfaceTexture);
      // Kept in a field because onConfigured sets focus and exposure modes on it before building
      // the request.
      builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
      builder.addTarget(mSurface);
      mCameraDevice.createCaptureSession(Arrays.asList(mSurface), new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
          // The device may have been closed by closeCamera before configuration finished.
          if (null == mCameraDevice){
            return;
          }
          mCameraCaptureSession=session;

          builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
          builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
          // Finally, we start displaying the camera preview.
          CaptureRequest request = builder.build();
          try {
            // Repeats the request indefinitely with no per-capture callback, streaming frames into
            // the SurfaceTexture until the session is closed.
            mCameraCaptureSession.setRepeatingRequest(request, null, mCameraHandler);
          } catch (CameraAccessException e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {

        }
      },mCameraHandler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(@NonNull CameraDevice camera) {
      // Drops a device that opened after the user switched to the other camera, so only the
      // currently selected id is kept.
      if (!camera.getId().equals(mCameraId)) {
        camera.close();
        return;
      }
      // Closes a previously open device that closeCamera did not release, before replacing it.
      if (mCameraDevice != null && mCameraDevice != camera) {
        mCameraDevice.close();
      }
      mCameraDevice = camera;
      takePreview();
    }
    @Override
    public void onDisconnected(@NonNull CameraDevice cameraDevice) {
    }
    @Override
    public void onError(@NonNull CameraDevice cameraDevice, int i) {

    }
  };
}
