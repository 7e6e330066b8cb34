package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * What a share of a live, replay or series carries to the host app's share callback.
 */
public class LiveShareInfo implements Serializable {

    private int shareType;
    private String userId;
    /**
     * Distinct from the nickname field declared further down: setNickName and setNickname write
     * different fields, so a value set through one is not seen by the other getter.
     */
    private String nickName;
    private String liveId;
    private String foreshowId;
    private String title;
    private String content;
    private String shortUrl;
    private String imageUrl;
    private String from;
    private int livePassword;
    private String myUserId;
    private int roomNum;
    private String orgAlias;
    private String shareAppName;
    /**
     * Counts are ints here, while LiveReviewInfo keeps fansCount and followCount as Strings, so
     * copying from it needs parsing, e.g. Integer.parseInt("42") gives 42.
     */
    private int fansCount;
    private int followCount;
    private int watchCount;
    private String userImage;

    /**
     * Arguments are taken by position and most are Strings, so swapping two, such as liveId and
     * foreshowId, still compiles and stores them in the wrong fields. The ints are shareType,
     * livePassword and roomNum, in first, eleventh and thirteenth place. fansCount, followCount,
     * watchCount, userImage and nickname are not set here and stay 0 or null until their setters
     * run.
     */
    public LiveShareInfo(int shareType, String userId, String nickName, String liveId, String foreshowId, String title, String content, String shortUrl, String imageUrl, String from, int livePassword, String myUserId, int roomNum, String orgAlias, String shareAppName) {
        this.shareType = shareType;
        this.userId = userId;
        this.nickName = nickName;
        this.liveId = liveId;
        this.foreshowId = foreshowId;
        this.title = title;
        this.content = content;
        this.shortUrl = shortUrl;
        this.imageUrl = imageUrl;
        this.from = from;
        this.livePassword = livePassword;
        this.myUserId = myUserId;
        this.roomNum = roomNum;
        this.orgAlias = orgAlias;
        this.shareAppName = shareAppName;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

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

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLivePassword() {
        return livePassword;
    }

    public void setLivePassword(int livePassword) {
        this.livePassword = livePassword;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getOrgAlias() {
        return orgAlias;
    }

    public void setOrgAlias(String orgAlias) {
        this.orgAlias = orgAlias;
    }

    public String getShareAppName() {
        return shareAppName;
    }

    public void setShareAppName(String shareAppName) {
        this.shareAppName = shareAppName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Separate from nickName; only setNickname fills it, and the constructor leaves it null.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
