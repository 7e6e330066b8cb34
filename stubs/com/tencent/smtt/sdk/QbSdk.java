// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which cannot be had here; it delegates to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

/** X5 set-up. There is no X5 core here: pages use the system web view. */
public final class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5 is false: the system web view is used. */
        void onViewInitFinished(boolean isX5);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
