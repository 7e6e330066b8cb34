// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which cannot be had here.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads queued videos to the video store, the server stand-in ({@link localserver.UploadService}),
 * which keeps each at the upload address that the app's server handed out (else under vod/ and
 * its file name): start() announces each queued file (onUploadStarted, where the caller hands over
 * its upload auth and address), sends it, then reports it done or failed. Callbacks come on the
 * main thread.
 */
public class VODUploadClientImpl implements VODUploadClient {
    public static final String ERROR_UNAVAILABLE = "ServiceUnavailable";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
    private final java.util.Map<UploadFileInfo, String> addresses = new java.util.HashMap<UploadFileInfo, String>();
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
        addresses.put(info, uploadAddress);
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
                    if (callback != null) {
                        callback.onUploadStarted(info);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final File file = new File(info.getFilePath());
                            String address = addresses.get(info);
                            final boolean done = localserver.UploadService.put(file, localserver.UploadService.addressOf(
                                    address == null || address.length() == 0 ? "vod/" + file.getName() : address)) != null;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    info.setStatus(done ? UploadFileInfo.Status.SUCCESS : UploadFileInfo.Status.FAILURE);
                                    if (callback != null && done) {
                                        callback.onUploadSucceed(info);
                                    } else if (callback != null) {
                                        callback.onUploadFailed(info, ERROR_UNAVAILABLE, "upload failed");
                                    }
                                }
                            });
                        }
                    }).start();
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
