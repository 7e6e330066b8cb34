// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which cannot be had here.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/** Title, description and handling of an uploaded video. */
public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;
    private List<String> tags;
    private String coverUrl;
    private Boolean isProcess;
    private Boolean isShowWaterMark;
    private Integer priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Boolean getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public Boolean getIsShowWaterMark() {
        return isShowWaterMark;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
