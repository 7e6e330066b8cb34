package com.priritor.platform.live;

/**
 * Fixed audio and video flags. They are static final constants that callers inline, so changing
 * one needs a rebuild of those callers.
 */
public class TRTCMoreParams {
    public static final boolean mEnableGSensorMode = true;     // 是否开启“重力感应模式”, 开启后横竖屏会自动随着手机的摆放而自动切换
    public static final boolean mAudioVolumeEvaluation = true; // 是否开启音量大小提示
    public static final boolean mEnableAudioCapture = true;    // 是否开启声音采集, 如果关闭, 房间中的其他人将听不到你的声音
    public static final boolean mAudioHandFreeMode = true;     // 声音模式, true:扬声器模式, false: 听筒模式
    public static final boolean mVideoFillMode = false;        // 视频画面的显示模式, true: 图像填充, false: 图像适应
    public static final boolean mVideoVertical = true;         // 是否开启重力感应，true: 正常模式， false：90度旋转模式
    public static final boolean mCameraFront = true;           // 是否开启前置摄像头
}
