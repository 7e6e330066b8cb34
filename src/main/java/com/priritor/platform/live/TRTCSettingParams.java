/*
 * Holds fixed video settings as constants, each returned by a static getter, plus one instance
 * flag.
 */
package com.priritor.platform.live;

public class TRTCSettingParams {
    /**
     * These defaults initialise videoFps and videoBitrate below, so changing them changes what the
     * getters return.
     */
    static final         int     DEFAULT_FPS     = 15;  // 默认15帧
    static final         int     DEFAULT_BITRATE = 600; // 默认600kbps
    /*下面是可修改的设置选项*/
    public static final  boolean enableSmall     = false;                      // 是否允许发小流, true:发小流, false:不发
    // 由于小流会被音质打包在一起,所以这里发送小流后音质会降低
    public static final  int     videoFps        = DEFAULT_FPS;                // 帧率, 可以设置15,20,24,不建议大于24
    /**
     * Measured in kbps; with the default it is 600.
     */
    public static final  int     videoBitrate    = DEFAULT_BITRATE;            // 码率, 单位为kbps
    public static final  boolean videoVertical   = true;                       // 是否竖屏,true: 输出竖屏分辨率,false:输出横屏分辨率
    public static final  int     videoResolution = 7;                          // 输出分辨率
    public static final  int     qosPreference   = 2;                          // QOS参数优先
    public static final  int     qosMode         = 1;                          // 视频分辨率调整方向
    public static final  int     appScene        = 0;                          // 根据业务场景优化

    /**
     * Every getter below returns a compile-time constant, so callers always get the same values.
     */
    public static final int getAppScene() {
        return appScene;
    }

    public static final int getQosPreference() {
        return qosPreference;
    }

    public static final int getQosMode() {
        return qosMode;
    }

    public static final boolean isVideoVertical() {
        return videoVertical;
    }

    public static final int getResolution() {
        return videoResolution;
    }

    public static final int getVideoFps() {
        return videoFps;
    }

    public static final int getVideoBitrate() {
        return videoBitrate;
    }

    /* 下面是一些缓存选项, 请勿修改 */

    public boolean priorSmall = false; // 是否优先开启小流
}
