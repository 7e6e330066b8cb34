// Stand-in for the UpYun upload library (com.upyun), which cannot be had here.
package com.upyun.api;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads one image in the background, then hands its public address to the caller's
 * uploadSuccess(String); an empty address means the upload failed. The image store is the server
 * stand-in ({@link localserver.UploadService}).
 */
public class UploadImageTask extends AsyncTask<Void, Void, String> {
    private static final String BUCKET_NAME = "images";

    private final Object caller;
    private final String userId;
    private final File file;

    private UploadImageTask(Object caller, String userId, File file) {
        this.caller = caller;
        this.userId = userId;
        this.file = file;
    }

    public static void executeTask(Object caller, long userId, File file) {
        executeTask(caller, String.valueOf(userId), file);
    }

    public static void executeTask(Object caller, String userId, File file) {
        new UploadImageTask(caller, userId, file).execute();
    }

    public static String getBucketName() {
        return BUCKET_NAME;
    }

    /** The image store's base address (the server stand-in's). */
    public static String getEndPoint() {
        return localserver.UploadService.addressOf("");
    }

    /** A new key for an image: a folder per day and a random name. */
    public static String getObjectKey(Context context) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "image/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    @Override
    protected String doInBackground(Void... params) {
        if (file == null || !file.exists()) {
            return "";
        }
        String key = getObjectKey(null);
        String response = UpYunUtils.upload(file, BUCKET_NAME, key, getEndPoint());
        if (response == null || response.length() == 0) {
            return "";
        }
        return UpYunUtils.getFileUrl(BUCKET_NAME, key, getEndPoint());
    }

    @Override
    protected void onPostExecute(String url) {
        try {
            Method m = caller.getClass().getMethod("uploadSuccess", String.class);
            m.invoke(caller, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(caller.getClass().getName() + " has no public uploadSuccess(String)", e);
        }
    }
}
