/*
 * Polls a stream URL on a background thread until it answers with a successful, non-empty
 * response, then posts a callback to the given Handler. listenStream starts a RetryThread, whose
 * run loop calls retry and waits three seconds after each failure. The loop stops on success, when
 * setEnableRunning(false) has been called, or when the thread is interrupted. enableRunning is
 * volatile, so a change made from another thread reaches the loop.
 */
package com.veldania.priritor.live.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.veldania.priritor.live.presenters.OKhttpHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用于监控监控拉流，在拉流失败的时候重试,拉流成功则停止重试
 */
public class StreamListener {

    public static RetryThread listenStream(Handler handler,
                                           String url, Runnable runnable) {
        // A null or empty URL starts no thread and returns null, so callers must check the result.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        RetryThread retryThread = new RetryThread(handler,url,runnable);
        retryThread.start();
        return retryThread;
    }

    public static class RetryThread extends Thread {

        private String url;
        private Handler handler;
        private volatile boolean enableRunning = true;
        private Runnable callbackprivate;

        public RetryThread(Handler handler, String url, Runnable runnable) {
            this.handler = handler;
            this.url = url;
            this.callbackprivate = runnable;
        }

        public boolean isEnableRunning() {
            return enableRunning;
        }

        public void setEnableRunning(boolean enableRunning) {
            this.enableRunning = enableRunning;
        }

        @Override
        public void run() {
            OkHttpClient mOkHttpClient;
            // HTTPS URLs use the SSL client from OKhttpHelper and HTTP URLs the plain one; any
            // other scheme ends the thread without a request.
            if (url.startsWith("https:")) {
                mOkHttpClient = OKhttpHelper.getInstance().getmSSlClient();
            } else if(url.startsWith("http:")) {
                mOkHttpClient = OKhttpHelper.getInstance().getClient();
            } else {
                return;
            }
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            WeakReference<Runnable> callback = new WeakReference<>(callbackprivate);

            while (!retry(mOkHttpClient, request, handler, callback)) {
                // Thread.interrupted also clears the interrupt flag. The stop checks come only
                // after a failed attempt, so a request is made before any stop check.
                if (!enableRunning || Thread.interrupted() ) {
                    break;
                }
                SxbLog.e("StreamListener", "拉流失败.重试....");
                SystemClock.sleep(3000);
                // Removes any pending posts of the callback from the handler before the next
                // attempt.
                handler.removeCallbacks(callbackprivate);
            }
        }
    }

    private static boolean retry(final OkHttpClient mOkHttpClient,
                                 final Request request, final Handler handler,
                                 WeakReference<Runnable> callback) {
        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != response) {
            ResponseBody body = null;
            try {
                // peekBody reads at most 100 bytes without consuming the response; an empty body
                // or a non-2xx status counts as a failure.
                body = response.peekBody(100);
                if (TextUtils.isEmpty(body.string()) || !response.isSuccessful()) {
                    return false;
                } else {
                    // The callback is posted only if it is still reachable, but success returns
                    // true either way, which ends the loop.
                    if (null != callback.get()) {
                        handler.post(callback.get());
                        SxbLog.e("StreamListener", "拉流成功");
                    }
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != body) {
                    body.close();
                }
                response.close();
            }
        }
        return false;

    }
}
