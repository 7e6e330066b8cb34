// Stand-in for the Tencent LiteAV live/VOD player SDK (com.tencent.rtmp), which cannot be had here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player or pusher renders into; here a plain view that shows nothing of its own. */
public class TXCloudVideoView extends FrameLayout {
    private String userId;
    private int renderMode;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
