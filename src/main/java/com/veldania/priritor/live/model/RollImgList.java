/*
 * One item of a rolling image list, built on BaseDelegatedMod. The constructor passes the raw JSON
 * to that base. The fields add a live status, a foreshow id and type, a thumbnail, a target url, a
 * begin time, a title and two int flags. The shown code fills none of them from the JSON, so they
 * read as null or 0 until set.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;
import com.google.gson.JsonObject;

public class RollImgList extends BaseDelegatedMod implements Serializable {

    private int liveStatus;
    private String foreshowId;
    private String liveThumb;
    private String url;
    /**
     * A long with no unit fixed in this class.
     */
    private long beginTime;
    private String title;
    /**
     * isHost and isOpenRemind are ints rather than booleans, and nothing here assigns meaning to
     * their values.
     */
    private int isHost;
    private int isOpenRemind;
    /**
     * A String here, while LiveSeriesListResp.LiveNotice keeps foreshowType as an int, so moving a
     * value between them needs a conversion.
     */
    private String foreshowType;

    public RollImgList(JsonObject element) {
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

    public String getForeshowType() {
        return foreshowType;
    }

    public void setForeshowType(String foreshowType) {
        this.foreshowType = foreshowType;
    }


}
