// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

/** Makes thumbnail fetchers; frames come from the platform's MediaMetadataRetriever. */
public final class AliyunThumbnailFetcherFactory {
    private AliyunThumbnailFetcherFactory() {
    }

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new RetrieverFetcher();
    }

    private static final class RetrieverFetcher implements AliyunIThumbnailFetcher {
        static final int ERROR_NO_SOURCE = -1;
        static final int ERROR_NO_FRAME = -2;

        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private long startTime;
        private int width;
        private int height;
        private CropMode cropMode = CropMode.Mediate;
        private VideoDisplayMode displayMode = VideoDisplayMode.SCALE;

        @Override
        public int addVideoSource(String path, long startTime, long endTime, long overlapTime) {
            this.path = path;
            this.startTime = startTime;
            return 0;
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            this.width = width;
            this.height = height;
            this.cropMode = cropMode;
            this.displayMode = displayMode;
            return 0;
        }

        @Override
        public int requestThumbnailImage(final long[] times, final OnThumbnailCompletion callback) {
            if (path == null) {
                return ERROR_NO_SOURCE;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever r = new MediaMetadataRetriever();
                    try {
                        r.setDataSource(path);
                        for (final long t : times) {
                            Bitmap frame = r.getFrameAtTime((startTime + t) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            final Bitmap out = frame == null ? null : fit(frame);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (out == null) {
                                        callback.onError(ERROR_NO_FRAME);
                                    } else {
                                        callback.onThumbnailReady(out, t);
                                    }
                                }
                            });
                        }
                    } catch (RuntimeException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(ERROR_NO_SOURCE);
                            }
                        });
                    } finally {
                        try {
                            r.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
            return 0;
        }

        /** Scales the frame into width x height: whole (SCALE) or cropped to fill (FILL). */
        private Bitmap fit(Bitmap src) {
            if (width <= 0 || height <= 0) {
                return src;
            }
            Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(dst);
            float sx = (float) width / src.getWidth();
            float sy = (float) height / src.getHeight();
            float s = displayMode == VideoDisplayMode.FILL ? Math.max(sx, sy) : Math.min(sx, sy);
            int w = Math.round(src.getWidth() * s);
            int h = Math.round(src.getHeight() * s);
            int left = (width - w) / 2;
            int top;
            if (cropMode == CropMode.TOP) {
                top = 0;
            } else if (cropMode == CropMode.BOTTOM) {
                top = height - h;
            } else {
                top = (height - h) / 2;
            }
            c.drawBitmap(src, null, new Rect(left, top, left + w, top + h), null);
            return dst;
        }

        @Override
        public void release() {
            path = null;
        }
    }
}
