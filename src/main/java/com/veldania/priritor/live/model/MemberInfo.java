/*
 * Serializable profile of one user in a live: identity (id, nickname, image), an int role, follow
 * and fan counts, a charm count, a signature and an int follow flag. It has only accessors, and
 * nothing checks or derives any value.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    /**
     * The no-arg form leaves every field null or 0, for callers that fill the object through
     * setters.
     */
    public MemberInfo() {
    }

    /**
     * Sets only the three identity fields, so role, the counts, signature and isFollow keep their
     * defaults of 0 or null.
     */
    public MemberInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    private String userId;
    private String nickname;
    private String userImage;
    private int role;
    private int followCount;
    private int fansCount;
    /**
     * Kept as a String, unlike the int counts beside it, so it must be parsed before any
     * arithmetic.
     */
    private String charmCount;
    private String signature;
    /**
     * Stored as an int rather than a boolean, and nothing here maps its values.
     */
    private int isFollow;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(String charmCount) {
        this.charmCount = charmCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
