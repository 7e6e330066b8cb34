/*
 * Gives a gif folder under the external cache, falling back to the internal cache when external
 * storage is unavailable, and creates it on first use.
 */
package com.veldania.priritor.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {
    /** Folder where downloaded gif files are kept. */
    public static File getGifFile(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "gif");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
