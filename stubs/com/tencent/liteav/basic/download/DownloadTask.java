// Stands in for the Tencent LiteAV SDK class com.tencent.liteav.basic.download.DownloadTask, which cannot be had here.
package com.tencent.liteav.basic.download;

public abstract class DownloadTask implements Runnable {
    @Override
    public abstract void run();
}
