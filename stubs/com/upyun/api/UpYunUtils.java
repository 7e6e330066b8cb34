// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Builds and signs upload policies; uploads go to the server stand-in ({@link localserver.UploadService}). */
public final class UpYunUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private UpYunUtils() {
    }

    /** The policy (save key, expiry, bucket) as JSON, then Base64. */
    public static String makePolicy(String saveKey, long expiration, String bucket) throws UpYunException {
        try {
            JSONObject policy = new JSONObject();
            policy.put("save-key", saveKey);
            policy.put("expiration", expiration);
            policy.put("bucket", bucket);
            return Base64.encodeToString(policy.toString().getBytes(UTF8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new UpYunException(-1, e.getMessage());
        }
    }

    /** The MD5 of the text, in lower-case hex. */
    public static String signature(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploads the file under key; returns the store's answer (JSON with the file's url), or null when the upload failed. */
    public static String upload(File file, String bucket, String key, String endPoint) {
        String url = localserver.UploadService.put(file, getFileUrl(bucket, key, endPoint));
        if (url == null) {
            return null;
        }
        try {
            return new JSONObject().put("url", url).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The public address of key in bucket: the end point (the store's base address), the bucket, the key. */
    public static String getFileUrl(String bucket, String key, String endPoint) {
        String path = key.startsWith("/") ? key.substring(1) : key;
        return (endPoint.endsWith("/") ? endPoint : endPoint + "/") + bucket + "/" + path;
    }
}
