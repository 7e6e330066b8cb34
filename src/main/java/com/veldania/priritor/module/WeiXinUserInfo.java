/*
 * Holds the unionid, openid, nickname and headimgurl a WeChat login gives back, as plain strings
 * with get/set pairs.
 */
package com.veldania.priritor.module;

/**
 * The WeChat user a WeChat login returned.
 */
public class WeiXinUserInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * unionid and openid are separate fields with nothing here linking them, so code that matches
     * users must choose which one it compares.
     */
    private String unionid;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() { return unionid; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
}
