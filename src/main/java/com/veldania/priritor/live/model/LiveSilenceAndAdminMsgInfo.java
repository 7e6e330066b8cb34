/*
 * Holds an int type plus the id, nickname and image of the user it concerns; the type is stored as
 * given, so what each value means is left to callers.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveSilenceAndAdminMsgInfo implements Serializable {

    private int type;
    private String userId;
    private String nickName;
    private String userImage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
