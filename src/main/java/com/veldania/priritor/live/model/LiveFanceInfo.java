/*
 * Plain data for one user in a follow list: follow type, image, nickname, a numeric user id and a
 * String id, all via accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveFanceInfo implements Serializable {

    private int followType;
    private String userImage;
    private String nickname;
    /**
     * A long here, while Host, LiveAnchorInfo and GiftVo keep userId as a String, so comparing ids
     * across them needs a conversion.
     */
    private long userId;
    private String id;

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
