/*
 * Describes one search hit for a live: status, foreshow id, thumbnail, url, begin time, title,
 * host and remind flags, description, charge type and liveNum. It is built from a Gson JsonObject
 * handed to BaseDelegatedMod and otherwise is a set of plain accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

public class LiveSearchResultInfo extends BaseDelegatedMod implements Serializable {

    private int liveStatus;
    private String foreshowId;
    private String liveThumb;
    private String url;
    /**
     * A long here, while LiveStatInfo keeps beginTime as a String, so values moved between the two
     * need converting.
     */
    private long beginTime;
    private String title;
    /**
     * Int flags with no checks; any value set is returned unchanged.
     */
    private int isHost;
    private int isOpenRemind;
    private String description;
    private int chargeType;
    private String liveNum;

    /**
     * Passes the JSON object to BaseDelegatedMod; this constructor assigns none of the fields
     * above, which keep null or 0 unless something else sets them.
     */
    public LiveSearchResultInfo(JsonObject element) {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }
}
