/*
 * Holds one live entry of a general list as plain mutable fields, read and written only through
 * getters and setters, with no checks, defaults or logic of its own.
 */
package com.veldania.priritor.live.bean;

import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.FootItemBean;

/**
 * A live item inside the app's general lists (home feed, search): the live room, its host and
 * the paging key.
 */
public class LiveItemBean extends BaseListData {

    /**
     * A plain int with no range enforced; setImgRatio stores any value as given.
     */
    private int imgRatio;
    private String liveThumb;
    /**
     * The anchor and room references stay null until set, and the getters return them without any
     * fallback.
     */
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;
    private FootItemBean footView;
    /**
     * Zero until set; the setter accepts any int, including negatives.
     */
    private int watchCount;
    private LiveSortInfo sortInfo;
    /**
     * Kept as an int, not a boolean, and stored as given, so readers decide which values count as
     * private.
     */
    private int isPrivate;

    public int getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(int imgRatio) {
        this.imgRatio = imgRatio;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public FootItemBean getFootView() {
        return footView;
    }

    public void setFootView(FootItemBean footView) {
        this.footView = footView;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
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
}
