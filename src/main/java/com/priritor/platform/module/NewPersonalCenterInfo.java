/*
 * Serializable profile bean with display fields (nickname, head_img, signature, userlevel) and
 * relation counts. Values are only stored and returned, never checked, so unset strings read null
 * and unset ints read 0.
 */
package com.priritor.platform.module;

import java.io.Serializable;

public class NewPersonalCenterInfo implements Serializable {
    private String nickname;
    private String head_img;
    private int sex;
    private String signature;
    private String userlevel;
    /**
     * followers is an int while following is a String, so comparing or adding the two needs
     * following parsed first.
     */
    private int followers;
    private String following;
    /**
     * isFans, like sex, is an int flag; this class holds whatever value it is given unchanged.
     */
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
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
