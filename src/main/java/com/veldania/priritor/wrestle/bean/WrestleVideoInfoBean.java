/*
 * Serializable holder for the detail of one short video, with the author, the media addresses, the
 * follow state and the likes; every member is a bare getter or setter, so nothing here checks,
 * converts or links its fields.
 */
package com.veldania.priritor.wrestle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频详情; createTime 为毫秒时间戳字符串, isfollow 为当前用户对作者的关注状态
 */
public class WrestleVideoInfoBean implements Serializable {
    /**
     * userId is a String here but a long in WrestleUpVoteInfoBean, so comparing the author with a
     * liker needs a conversion.
     */
    private String userId;
    private String nickname;
    private String user_logo;
    private String title;
    private String description;
    private String videoUrl;
    private String coverUrl;
    /**
     * duration and createTime are strings as given and are not parsed here; callers convert them.
     */
    private String duration;
    private String createTime;
    /**
     * isfollow and upvoteNum are ints that read 0 when never set.
     */
    private int isfollow;
    /**
     * upvoteNum is stored apart from upvoteList, and nothing here keeps the count and the list's
     * length in step.
     */
    private int upvoteNum;
    private List<WrestleUpVoteInfoBean> upvoteList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    /**
     * Returns the stored list itself, null when unset, so changes made through it change this
     * bean.
     */
    public List<WrestleUpVoteInfoBean> getUpvoteList() {
        return upvoteList;
    }

    public void setUpvoteList(List<WrestleUpVoteInfoBean> upvoteList) {
        this.upvoteList = upvoteList;
    }
}
