// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.apsaravideo.recorder;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

/** Opens the short-video recorder. The recorder is not part of this build, so nothing opens. */
public final class AliyunVideoRecorder {
    private AliyunVideoRecorder() {
    }

    public static void startRecord(Context context, AliyunSnapVideoParam param, String userImage, String appId) {
    }
}
