/*
 * Holds shared keys and settings for the video recording and upload flow: intent extra names and a
 * result code, plus OSS endpoint, STS credential URL and bucket values that are each picked once,
 * at class load, by AppInfoUtils.isAnXun().
 */
package com.veldania.priritor.videorecord;

import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.countUtils.AppInfoUtils;

/**
 * Intent 常量
 */
public class IntentConfig {

    public static final String LOCAL_PHOTO_PATH = "local_photo_path"; // 本地封面路径
    public static final String LOCAL_VIDEO_PATH = "local_video_path"; // 本地视频路径
    public static final String VIDEO_SUM_TIME = "video_sum_time"; // 录制视频的上限时间
    public static final int RESULT_CODE = -1;   // startActivityForResult
    public static final String OSS_ENDPOINT = AppInfoUtils.isAnXun() ? "https://oss-cn-hangzhou.aliyuncs.com" : "https://oss-cn-beijing.aliyuncs.com/";   //oss-endpoint
    /**
     * Non-isAnXun builds append the app id from ContextUtil, so loading this class needs
     * MainApplication.getInstance() to be usable.
     */
    public static final String STS_SERVER_URL = AppInfoUtils.isAnXun() ? "https://sts-server.example/sts/getsts" : ("https://sts-server.example/sts/getsts?pfAppName=" + ContextUtil.getAppId(MainApplication.getInstance())); // 后台STS
    public static final String ALIOSS_PHOTO_PATH = "alioss_photo_path"; // 上传OSS 后 封面返回路径
    public static final String ALIOSS_VIDEO_PATH = "alioss_video_path"; // 上传OSS 后 视频返回路径
    public static final String BUCKET_NAME = AppInfoUtils.isAnXun() ? "axaudio" : "yy-vod"; // 视频上传的 backet
    public static final String OSS_CALLBACK_URL = "http://oss-demo.aliyuncs.com:23450"; //OSS 回调地址

}
