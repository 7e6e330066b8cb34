// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which cannot be had here.
package com.alibaba.sdk.android.oss.internal;

/** A running request. */
public class OSSAsyncTask<T> {
    private final T result;

    public OSSAsyncTask(T result) {
        this.result = result;
    }

    /** Blocks until the request is done (requests here finish before they are returned). */
    public void waitUntilFinished() {
    }

    public boolean isCompleted() {
        return true;
    }

    public void cancel() {
    }

    public T getResult() {
        return result;
    }
}
