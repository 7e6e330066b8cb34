// Stand-in for the UpYun Android upload library (com.upyun.library), which cannot be had here.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.Map;

/**
 * Form upload to the image store. The store cannot be reached from this build, so every upload
 * completes, on the main thread, as failed.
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

    public void formUpload(File file, Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, UpProgressListener progressListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (completeListener != null) {
                    completeListener.onComplete(false, "upload is not available");
                }
            }
        });
    }
}
