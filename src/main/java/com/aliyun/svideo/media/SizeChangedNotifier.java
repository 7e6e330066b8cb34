package com.aliyun.svideo.media;

import android.view.View;

/**
 * A view that reports its size changes to one listener.
 */
public interface SizeChangedNotifier {

    void setOnSizeChangedListener(Listener l);

    interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }
}
