/*
 * Holds a user's id, nickname and image, built either empty or with all three at once.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveUserInfo implements Serializable {

    /**
     * Leaves all three fields null until setters run.
     */
    public LiveUserInfo() {
    }

    /**
     * All three arguments are Strings, so passing them in the wrong order compiles and stores them
     * in the wrong fields.
     */
    public LiveUserInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    private String userId;
    private String nickname;
    private String userImage;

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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
