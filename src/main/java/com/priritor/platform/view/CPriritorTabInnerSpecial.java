/*
 * Gives the channel list tab a way to stop inline video. stopPlayVideo walks the whole view tree
 * under this tab, depth first, and stops each VideoView that is playing at that moment. Views that
 * are neither groups nor videos are passed over, and nothing is done beyond stopPlayback.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Home list tab whose items can hold inline videos; stopPlayVideo stops them when the page is
 * left.
 */
public class CPriritorTabInnerSpecial extends CPriritorTabInnerChannel {

    public CPriritorTabInnerSpecial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CPriritorTabInnerSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPriritorTabInnerSpecial(Context context) {
        super(context);
    }

    public void stopPlayVideo() {
        stopVideos(this);
    }

    /**
     * Recursion reaches VideoViews nested at any depth, and a VideoView is handled as a leaf.
     */
    private static void stopVideos(View view) {
        if (view instanceof VideoView) {
            VideoView videoView = (VideoView) view;
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stopVideos(group.getChildAt(i));
            }
        }
    }
}
