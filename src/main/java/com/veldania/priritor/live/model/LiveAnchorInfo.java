/*
 * Plain data for an anchor: id, nickname, image, watch count, fans count and follow count. It can
 * be built empty or with id, nickname and image, with the counts then set separately.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveAnchorInfo implements Serializable {

    public LiveAnchorInfo() {
    }

    /**
     * Order is id, nickname, image, unlike Host's image, id, nickname; the counts stay null or 0
     * after this constructor.
     */
    public LiveAnchorInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    private String nickname;
    private String userImage;
    private String userId;
    /**
     * A String, while fansCount and followCount are ints, so arithmetic on it needs parsing first.
     */
    private String watchCount;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    private int fansCount;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    private int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
