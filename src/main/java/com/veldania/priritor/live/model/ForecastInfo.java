/*
 * Data for one forecast entry in a list of delegated models: ids, thumbnail, urls, begin time,
 * title, host and remind flags, watch count, charge type and the server's current time. It extends
 * BaseDelegatedMod and hands its JsonObject up through the only constructor; its own fields are
 * then reached through getters and setters. sortInfo is kept as a raw Gson JsonObject rather than
 * mapped to a type.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

public class ForecastInfo extends BaseDelegatedMod implements Serializable {

    /**
     * Public, unlike the other fields, so it can be read or set directly as well as through
     * getLiveStatus and setLiveStatus; both paths touch the same value.
     */
    public int liveStatus;
    private String foreshowId;
    private String liveThumb;
    private String url;
    /**
     * A long here, while LiveForshow keeps beginTime as a String, so a value cannot be copied
     * between the two without converting.
     */
    private long beginTime;
    private String title;
    private int isHost;
    private int isOpenRemind;
    /**
     * A plain String in this class, whereas LiveForshow holds a field of the same name as a
     * LiveAnchorInfo object.
     */
    private String anchorInfo;
    private int watchCount;
    private String shortUrl;
    private String liveId;
    private int chargeType;
    private JsonObject sortInfo;
    private int foreshowType;
    private int showTitle;
    /**
     * Kept as a long next to beginTime; this class stores both as given and does no arithmetic
     * between them.
     */
    private long serverCurrentTime;

    /**
     * Only hands element to the BaseDelegatedMod constructor and assigns no field of this class;
     * with no no-argument constructor, every instance is built from a JsonObject reference, which
     * may be null.
     */
    public ForecastInfo(JsonObject element) {
        super(element);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public String getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(String anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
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

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(JsonObject sortInfo) {
        this.sortInfo = sortInfo;
    }

    public int getForeshowType() {
        return foreshowType;
    }

    public void setForeshowType(int foreshowType) {
        this.foreshowType = foreshowType;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public long getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(long serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }
}
