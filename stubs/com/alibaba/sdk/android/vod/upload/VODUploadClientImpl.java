// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which cannot be had here.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads queued videos. The video service cannot be reached from this build: start() announces
 * each queued file (onUploadStarted, where the caller hands over its upload auth), then reports it
 * failed. Callbacks come on the main thread.
 */
public class VODUploadClientImpl implements VODUploadClient {
    public static final String ERROR_UNAVAILABLE = "ServiceUnavailable";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }

    @Override
    public void start() {
        for (final UploadFileInfo info : files) {
            if (info.getStatus() != UploadFileInfo.Status.INIT) {
                continue;
            }
            info.setStatus(UploadFileInfo.Status.UPLOADING);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    callback.onUploadStarted(info);
                    info.setStatus(UploadFileInfo.Status.FAILURE);
                    callback.onUploadFailed(info, ERROR_UNAVAILABLE, "video upload is not available");
                }
            });
        }
    }

    @Override
    public void stop() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.Status.INIT) {
                info.setStatus(UploadFileInfo.Status.CANCELED);
            }
        }
    }
}
