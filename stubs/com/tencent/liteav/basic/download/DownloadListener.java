// Stands in for the Tencent LiteAV SDK class com.tencent.liteav.basic.download.DownloadListener, which cannot be had here.
package com.tencent.liteav.basic.download;

import java.io.File;

public interface DownloadListener {
    void onDownloadFailed(File file, Exception e);

    void onProgress(int progress);

    void onDownloadSuccess(File file, String lastModified);

    void onFinish();
}
