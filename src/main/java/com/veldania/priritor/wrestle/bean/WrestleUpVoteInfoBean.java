/*
 * Serializable record of one user who liked a video; the no-argument constructor leaves every
 * field empty, while the two-argument one fills only userId and userLogo.
 */
package com.veldania.priritor.wrestle.bean;

import java.io.Serializable;

/**
 * 点赞用户
 */
public class WrestleUpVoteInfoBean implements Serializable {
    private long userId;
    private String userLogo;
    private String userNickName;
    /** 点赞时间, 也是下一页的游标. */
    private long doGoodTime;

    public WrestleUpVoteInfoBean() {
    }

    /**
     * userNickName stays null and doGoodTime stays 0 here, so a bean built this way carries no
     * usable next-page cursor.
     */
    public WrestleUpVoteInfoBean(long userId, String userLogo) {
        this.userId = userId;
        this.userLogo = userLogo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public long getDoGoodTime() {
        return doGoodTime;
    }

    public void setDoGoodTime(long doGoodTime) {
        this.doGoodTime = doGoodTime;
    }
}
