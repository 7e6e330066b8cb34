/*
 * Plain data for a gift as shown in the room: the GiftInfo, the sender's image, name and id, a
 * message, three int counters and a long time tag, all reached through accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class GiftVo implements Serializable {

    /**
     * Holds the very reference passed to setGiftInfo, so later changes to that GiftInfo are seen
     * through this object as well.
     */
    private GiftInfo giftInfo;
    private String userImage;
    private String userName;
    private int showNum;
    private int jumpNum;
    private int count;
    private String userId;
    private String msg;
    /**
     * Because the field name itself starts with "get", its getter is getGetGiftTimeTag and its
     * setter setGetGiftTimeTag; JavaBean tools therefore see the property as getGiftTimeTag.
     */
    private long getGiftTimeTag;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getJumpNum() {
        return jumpNum;
    }

    public void setJumpNum(int jumpNum) {
        this.jumpNum = jumpNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getGetGiftTimeTag() {
        return getGiftTimeTag;
    }

    public void setGetGiftTimeTag(long getGiftTimeTag) {
        this.getGiftTimeTag = getGiftTimeTag;
    }
}
