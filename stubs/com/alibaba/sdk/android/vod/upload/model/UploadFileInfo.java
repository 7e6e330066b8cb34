// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which cannot be had here.
package com.alibaba.sdk.android.vod.upload.model;

/** A file in the upload queue and where it stands. */
public class UploadFileInfo {
    public enum Status {
        INIT, UPLOADING, SUCCESS, FAILURE, CANCELED, PAUSED
    }

    private String filePath;
    private VodInfo vodInfo;
    private Status status = Status.INIT;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
