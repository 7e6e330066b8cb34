/*
 * Data for one entry in a live list: several ids, text fields, a LiveRoom, a LiveAnchorInfo, share
 * fields, a password token and two thumbnail fields. It extends BaseDelegatedMod and can be built
 * from a JsonObject or with no argument, in which case null goes to the base constructor. Apart
 * from the two constructors, every member is a getter or setter over a single field.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

public class LiveListInfo extends BaseDelegatedMod implements Serializable {

    /**
     * Hands null to BaseDelegatedMod, so the base gets no JsonObject to work from; this is the
     * constructor for filling an entry field by field through the setters.
     */
    public LiveListInfo() {
        super(null);
    }

    private String interestId;
    private String blogId;
    private String srpId;
    private String id;
    private String category;
    private String desc;
    private String title;
    /**
     * Holds the LiveRoom reference as set, null until then.
     */
    private LiveRoom liveRoom;
    private LiveAnchorInfo anchorInfo;
    private String shortUrl;
    private String liveId;
    /**
     * Kept as a raw Gson JsonObject, as in ForecastInfo and LiveForshow, so its keys are read
     * wherever it is used.
     */
    private JsonObject sortInfo;
    /**
     * liveThumb and liveThump below are separate fields with separate accessors; setting one
     * leaves the other unchanged, so code reading one will not see a value written to the other.
     */
    private String liveThumb;
    /**
     * A long here, while ForecastInfo and LiveForshow keep foreshowId as a String.
     */
    private long foreshowId;
    private int chargeType;
    /**
     * org_alias, share_app_name and share_userid keep their underscores in the accessor names too,
     * for example getOrg_alias and setShare_userid.
     */
    private String org_alias;
    private String share_app_name;
    private String share_userid;
    /**
     * A String stored and returned as given; nothing here builds or checks it.
     */
    private String passwordToken;
    private String liveThump;

    public LiveListInfo(JsonObject element) {
        super(element);
    }

    public String getInterestId() {
        return interestId;
    }

    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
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

    public JsonObject getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(JsonObject sortInfo) {
        this.sortInfo = sortInfo;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(long foreshowId) {
        this.foreshowId = foreshowId;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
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

    public String getPasswordToken() {
        return passwordToken;
    }

    public void setPasswordToken(String passwordToken) {
        this.passwordToken = passwordToken;
    }

    public String getLiveThump() {
        return liveThump;
    }

    public void setLiveThump(String liveThump) {
        this.liveThump = liveThump;
    }
}
