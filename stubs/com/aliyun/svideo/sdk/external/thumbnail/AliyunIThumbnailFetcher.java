// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

/** Takes still frames out of a video. */
public interface AliyunIThumbnailFetcher {
    enum CropMode {
        TOP, Mediate, BOTTOM
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap frame, long time);

        void onError(int errorCode);
    }

    /** Adds a video; times in ms. Returns 0 on success. */
    int addVideoSource(String path, long startTime, long endTime, long overlapTime);

    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** Frames at the given times (ms). */
    int requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    void release();
}
