/*
 * Plain data for a host: image, user id and nickname, filled either through the three-argument
 * constructor or through the setters.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class Host implements Serializable {

    public Host() {
    }

    /**
     * Arguments go in the order image, id, nickname, while LiveAnchorInfo takes id, nickname,
     * image; all three are Strings, so a mixed-up order still compiles.
     */
    public Host(String userImage, String userId, String nickname) {
        this.userImage = userImage;
        this.userId = userId;
        this.nickname = nickname;
    }


    private String userImage;

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
