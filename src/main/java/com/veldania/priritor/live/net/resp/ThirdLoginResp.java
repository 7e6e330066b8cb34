/*
 * Login reply for a third-party sign-in that holds the user id, token, names, picture, open ids,
 * key and app details, and turns them into a LiveTokenInfo. The static swithTokenInfo builds a new
 * LiveTokenInfo and copies ten values across one by one through getters and setters; the fields
 * declared below the method are read at call time, so their place in the file does not matter.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveTokenInfo;
import com.veldania.priritor.live.net.BaseResponse;

public class ThirdLoginResp extends BaseResponse implements Serializable {

    /**
     * Copied into LiveTokenInfo by swithTokenInfo together with the fields declared further down.
     */
    private String userId;

    public ThirdLoginResp(JsonObject element) {
        super(element);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Copies the login reply into the token holder the services helper keeps. */
    public static LiveTokenInfo swithTokenInfo(ThirdLoginResp resp) {
        // A fresh LiveTokenInfo each call, so two calls never share one holder; a null resp throws
        // NullPointerException at the first getter.
        LiveTokenInfo info = new LiveTokenInfo();
        // A field still null in the reply is passed on as null; nothing is checked or defaulted.
        info.setToken(resp.getToken());
        info.setUserName(resp.getUserName());
        info.setNickName(resp.getNickName());
        info.setUserImage(resp.getUserImage());
        info.setUserId(resp.getUserId());
        info.setOpenid(resp.getOpenid());
        info.setOpid(resp.getOpid());
        // The private key is passed through as held; this class neither reads nor transforms it.
        info.setPrivate_key(resp.getPrivate_key());
        info.setAppId(resp.getAppId());
        info.setAppPackageName(resp.getAppPackageName());
        return info;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String userImage;

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    private String opid;

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    private String private_key;

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private String appPackageName;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
