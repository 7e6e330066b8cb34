/*
 * Describes one live item: status, foreshow id, thumbnail, url, begin time, title, host and remind
 * flags, anchor info, watch count, share URL, live id, charge type, sort info, sharing fields,
 * description and liveNum. It is built from a Gson JsonObject passed to BaseDelegatedMod and
 * otherwise exposes each field through a plain getter and setter.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

public class LiveSeries extends BaseDelegatedMod implements Serializable {

    private int liveStatus;
    /**
     * A long here, unlike the String foreshowId in LiveSearchResultInfo, LiveStatInfo and
     * LiveReviewInfo, so passing it on needs conversion, e.g. String.valueOf(123L) gives "123".
     */
    private long foreshowId;
    private String liveThumb;
    private String url;
    private long beginTime;
    private String title;
    private int isHost;
    private int isOpenRemind;
    /**
     * anchorInfo and watchCount are Strings here, whereas LiveReviewInfo types anchorInfo as
     * LiveAnchorInfo and keeps watchCount as an int.
     */
    private String anchorInfo;
    private String watchCount;
    private String shortUrl;
    private String liveId;
    private int chargeType;
    /**
     * Kept as a raw JsonObject rather than a LiveSortInfo; getSortInfo returns this same object,
     * so edits by a caller change it here.
     */
    private JsonObject sortInfo;
    /**
     * Accessors keep the underscores, e.g. getOrg_alias and setShare_userid, so callers must use
     * those exact names.
     */
    private String org_alias;
    private String share_app_name;
    private String share_userid;
    private String description;
    private String liveNum;

    /**
     * Only forwards the JSON object to BaseDelegatedMod; this constructor assigns none of the
     * fields, which stay null or 0 until set.
     */
    public LiveSeries(JsonObject element) {
        super(element);
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(long foreshowId) {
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

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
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

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    public String getShare_app_name() {
        return share_app_name;
    }

    public void setShare_app_name(String share_app_name) {
        this.share_app_name = share_app_name;
    }

    public String getShare_userid() {
        return share_userid;
    }

    public void setShare_userid(String share_userid) {
        this.share_userid = share_userid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }
}
