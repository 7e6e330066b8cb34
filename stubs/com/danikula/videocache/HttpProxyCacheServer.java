// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Hands out the address a player should use for a video: the cached copy when one is in the
 * cache folder, else the original address (this replacement streams without a local proxy).
 */
public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    public void shutdown() {
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + ".cache");
    }
}
