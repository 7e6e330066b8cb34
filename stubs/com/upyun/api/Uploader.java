// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

import java.io.File;

/**
 * Posts a file with its signed policy to the image store. The store cannot be reached from this
 * build, so every upload fails with UpYunException.
 */
public final class Uploader {
    /** How long a signed policy stays valid, in seconds. */
    public static final long EXPIRATION_SECONDS = 600;

    private Uploader() {
    }

    /** The policy's expiry: now plus EXPIRATION_SECONDS, in seconds since the epoch. */
    public static long getExpiration() {
        return System.currentTimeMillis() / 1000L + EXPIRATION_SECONDS;
    }

    public static String upload(String policy, String signature, String url, File file) throws UpYunException {
        throw new UpYunException(-1, "UpYun upload is not available");
    }
}
