/*
 * Serializable record of one short-video post: getters hand back the stored strings untouched, so
 * callers decode description and parse createTime themselves, and every field is null until set.
 */
package com.veldania.priritor.wrestle.bean;

import java.io.Serializable;

/**
 * 一条短视频动态; createTime 为毫秒时间戳字符串, description 经过 URL 编码
 */
public class WrestleDynamicBean implements Serializable {
    /**
     * videoId and userId are strings here, while WrestleUpVoteInfoBean keeps its user id as a
     * long.
     */
    private String videoId;
    private String userId;
    private String nickName;
    private String userLogo;
    private String coverUrl;
    private String description;
    /**
     * followNum is text, not a number, so a caller that wants to add to it must parse it first and
     * allow for a null or non-numeric value.
     */
    private String followNum;
    private String createTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
