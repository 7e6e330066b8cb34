// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp;

import java.util.Map;

/** VOD player settings. */
public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;
    private int progressInterval;
    private Map<String, String> headers;

    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = progressInterval;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
