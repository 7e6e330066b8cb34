/*
 * Serializable record of one chat message in a live: the live id, the message text, and the
 * sender's id, nickname, image and int role. It has accessors only, and no field is checked,
 * trimmed or defaulted beyond null and 0.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class SendMessageInfo implements Serializable {

    private String liveId;
    private String userImage;
    private String message;
    /**
     * An int whose values the shown code does not interpret; unset it reads 0.
     */
    private int role;
    private String userId;
    private String nickname;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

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
}
