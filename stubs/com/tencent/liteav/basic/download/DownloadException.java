// Stands in for the Tencent LiteAV SDK class com.tencent.liteav.basic.download.DownloadException, which cannot be had here.
package com.tencent.liteav.basic.download;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
