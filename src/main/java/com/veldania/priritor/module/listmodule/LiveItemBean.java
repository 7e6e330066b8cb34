/*
 * Holds one live or replay row of a list: its sort info, thumbnail and logo addresses, image
 * ratio, private flag, watch count, room, anchor and footer item. The class only reads its fields
 * and never writes them.
 */
package com.veldania.priritor.module.listmodule;

import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSortInfo;

/**
 * A live (or replay) row: the room, its anchor and the picture.
 */
public class LiveItemBean extends BaseListData {

    private LiveSortInfo sortInfo;
    private String liveThumb;
    private String logo;
    private int imgRatio;
    private int isPrivate;
    private int watchCount;
    private LiveRoom liveRoom;
    private LiveAnchorInfo anchorInfo;
    private FootItemBean footView;

    /**
     * Each getter returns its field as stored, so a field nothing has written stays null or 0.
     */
    public LiveSortInfo getSortInfo() { return sortInfo; }
    public String getLiveThumb() { return liveThumb; }
    public String getLogo() { return logo; }
    public int getImgRatio() { return imgRatio; }
    public int getIsPrivate() { return isPrivate; }
    public int getWatchCount() { return watchCount; }
    public LiveRoom getLiveRoom() { return liveRoom; }
    public LiveAnchorInfo getAnchorInfo() { return anchorInfo; }
    public FootItemBean getFootView() { return footView; }
}
