/*
 * Plain serializable holder for the header of a personal page: every field has only a getter and a
 * setter, so values come back exactly as set, with null for an unset string and 0 for an unset
 * isFans.
 */
package com.veldania.priritor.wrestle.bean;

import java.io.Serializable;

/**
 * 个人中心头部信息; isFans 为当前用户对其的关注状态
 */
public class NewPersonalCenterInfo implements Serializable {
    private String nickname;
    private String head_img;
    private String signature;
    /**
     * Follower and following figures are kept as strings, as given, and are never parsed here.
     */
    private String followers;
    private String following;
    private int isFans;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }
}
