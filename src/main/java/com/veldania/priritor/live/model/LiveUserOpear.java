/*
 * Serializable holder pairing a live id and an int type code with a user's id and nickname. It has
 * getters and setters only, with no checks and no defaults beyond Java's null and 0.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveUserOpear implements Serializable {

    private String liveId;
    /**
     * The shown code gives no meaning to the values of this int, and unset it reads 0.
     */
    private int type;
    private String userId;
    private String nickname;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
