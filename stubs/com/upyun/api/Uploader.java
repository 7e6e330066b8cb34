// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Posts a file with its signed policy to the image store: the server stand-in
 * ({@link localserver.UploadService}), which keeps it under the bucket (the last part of the
 * url) and the policy's save key.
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

    /** Returns the saved file's path (the policy's save key), which the bucket's address is followed by. */
    public static String upload(String policy, String signature, String url, File file) throws UpYunException {
        String key;
        try {
            key = new JSONObject(new String(Base64.decode(policy, Base64.NO_WRAP), "UTF-8")).getString("save-key");
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            throw new UpYunException(-1, "bad policy");
        }
        String bucket = url.substring(url.lastIndexOf('/') + 1);
        if (localserver.UploadService.put(file, localserver.UploadService.addressOf(bucket + (key.startsWith("/") ? key : "/" + key))) == null) {
            throw new UpYunException(-1, "upload failed");
        }
        return key.startsWith("/") ? key : "/" + key;
    }
}
