// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

/** Settings of a short-video recording. Build with Builder. */
public class AliyunSnapVideoParam {
    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private String[] filterList;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType = CameraType.BACK;
    private FlashType flashType = FlashType.OFF;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality = VideoQuality.HD;
    private int gop;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private int frameRate;
    private VideoDisplayMode cropMode = VideoDisplayMode.SCALE;
    private int sortMode;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public String[] getFilterList() {
        return filterList;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public boolean getBeautyStatus() {
        return beautyStatus;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public FlashType getFlashType() {
        return flashType;
    }

    public boolean isNeedClip() {
        return needClip;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public int getGop() {
        return gop;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public VideoDisplayMode getCropMode() {
        return cropMode;
    }

    public int getSortMode() {
        return sortMode;
    }

    public static class Builder {
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int v) {
            p.resolutionMode = v;
            return this;
        }

        public Builder setRatioMode(int v) {
            p.ratioMode = v;
            return this;
        }

        public Builder setRecordMode(int v) {
            p.recordMode = v;
            return this;
        }

        public Builder setFilterList(String[] v) {
            p.filterList = v;
            return this;
        }

        public Builder setBeautyLevel(int v) {
            p.beautyLevel = v;
            return this;
        }

        public Builder setBeautyStatus(boolean v) {
            p.beautyStatus = v;
            return this;
        }

        public Builder setCameraType(CameraType v) {
            p.cameraType = v;
            return this;
        }

        public Builder setFlashType(FlashType v) {
            p.flashType = v;
            return this;
        }

        public Builder setNeedClip(boolean v) {
            p.needClip = v;
            return this;
        }

        public Builder setMaxDuration(int v) {
            p.maxDuration = v;
            return this;
        }

        public Builder setMinDuration(int v) {
            p.minDuration = v;
            return this;
        }

        public Builder setVideoQuality(VideoQuality v) {
            p.videoQuality = v;
            return this;
        }

        public Builder setGop(int v) {
            p.gop = v;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs v) {
            p.videoCodec = v;
            return this;
        }

        public Builder setFrameRate(int v) {
            p.frameRate = v;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode v) {
            p.cropMode = v;
            return this;
        }

        public Builder setSortMode(int v) {
            p.sortMode = v;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return p;
        }
    }
}
