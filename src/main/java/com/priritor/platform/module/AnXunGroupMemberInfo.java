/*
 * Serializable holder of one group member's user id and nickname, both strings that stay null
 * until set.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class AnXunGroupMemberInfo implements Serializable {
    private String userId;
    private String nickName;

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
}
