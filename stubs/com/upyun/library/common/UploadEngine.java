// Stand-in for the UpYun Android upload library (com.upyun.library), which cannot be had here.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Form upload to the image store: the server stand-in ({@link localserver.UploadService}), which
 * keeps the file under the bucket and the save key (its {year}, {mon}, {day}, {random32} and
 * {.suffix} filled in). Completes on the main thread, with the store's answer: JSON whose "url"
 * is the saved path.
 */
public class UploadEngine {
    private static UploadEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadEngine() {
    }

    public static synchronized UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    public void formUpload(final File file, Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, UpProgressListener progressListener) {
        final String key = saveKey(String.valueOf(params.get("save-key")), file);
        final String bucket = String.valueOf(params.get("bucket"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = localserver.UploadService.put(file, localserver.UploadService.addressOf(bucket + key)) != null;
                String answer;
                try {
                    answer = done ? new JSONObject().put("code", 200).put("url", key).toString() : "upload failed";
                } catch (JSONException e) {
                    answer = "upload failed";
                }
                final String result = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.onComplete(done, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String saveKey(String pattern, File file) {
        Date now = new Date();
        String name = file == null ? "" : file.getName();
        String key = pattern.replace("{year}", new SimpleDateFormat("yyyy", Locale.US).format(now))
                .replace("{mon}", new SimpleDateFormat("MM", Locale.US).format(now))
                .replace("{day}", new SimpleDateFormat("dd", Locale.US).format(now))
                .replace("{random32}", UUID.randomUUID().toString().replace("-", ""))
                .replace("{.suffix}", name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
        return key.startsWith("/") ? key : "/" + key;
    }
}
