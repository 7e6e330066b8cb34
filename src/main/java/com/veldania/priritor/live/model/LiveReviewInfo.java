/*
 * Gathers what one live entry shows: the foreshow and live ids, thumbnail, title, share URL, watch
 * count and the host's profile (image, id, nickname, counts, signature, follow state), plus nested
 * LiveAnchorInfo, LiveRoom and LiveSortInfo objects. Every member is a private field with a plain
 * getter and setter, and no setter checks or converts its value. Fields stay null or 0 until set,
 * so readers must handle a missing nested object.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveReviewInfo implements Serializable {

    private String foreshowId;
    /**
     * Independent of the watchCount inside liveRoom; setting one does not update the other.
     */
    private int watchCount;
    private String liveThumb;
    private String title;
    /**
     * Nested objects are stored by reference, so getAnchorInfo, getLiveRoom and getSortInfo hand
     * back the same instances and changes made through them show in this object.
     */
    private LiveAnchorInfo anchorInfo;
    private String shortUrl;
    private String liveId;
    private LiveRoom liveRoom;
    private String userImage;
    private String userId;
    private String nickname;
    /**
     * followCount, fansCount and charmCount are Strings while watchCount is an int, so numeric use
     * needs parsing, e.g. Integer.parseInt("12") gives 12 and non-numeric text throws
     * NumberFormatException.
     */
    private String followCount;
    private String fansCount;
    private String charmCount;
    private String signature;
    /**
     * Flags held as ints and never compared here, so any int value is kept exactly as set.
     */
    private int isFollow;
    private LiveSortInfo sortInfo;
    private int isPrivate;
    private int chargeType;
    private int invokeType;

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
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

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }
}
