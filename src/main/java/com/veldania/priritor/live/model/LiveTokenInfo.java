/*
 * Holds a set of user and app identity strings: token, user name, nickname, image, user id,
 * openid, opid, private_key, app id and app package name. Each is a private field with a plain
 * getter and setter that store and return the value unchanged, with no check for null or empty
 * text.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveTokenInfo implements Serializable {

    private String token;
    /**
     * userName and nickName are separate fields; setting one leaves the other as it was.
     */
    private String userName;
    private String nickName;
    private String userImage;
    private String userId;
    private String openid;
    private String opid;
    /**
     * Uses an underscore, so its accessors are getPrivate_key and setPrivate_key and callers must
     * use those exact names.
     */
    private String private_key;
    private String appId;
    private String appPackageName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
