package com.veldania.priritor.module.listmodule;

import java.io.Serializable;

/**
 * A live (or replay) row: the room, its anchor and the picture.
 */
public class LiveItemBean extends BaseListData {

    private String sortInfo;
    private String liveThumb;
    private String logo;
    private int imgRatio;
    private int isPrivate;
    private int watchCount;
    private LiveRoom liveRoom;
    private AnchorInfo anchorInfo;
    private FootItemBean footView;

    public String getSortInfo() { return sortInfo; }
    public String getLiveThumb() { return liveThumb; }
    public String getLogo() { return logo; }
    public int getImgRatio() { return imgRatio; }
    public int getIsPrivate() { return isPrivate; }
    public int getWatchCount() { return watchCount; }
    public LiveRoom getLiveRoom() { return liveRoom; }
    public AnchorInfo getAnchorInfo() { return anchorInfo; }
    public FootItemBean getFootView() { return footView; }

    /** The room the live runs in. */
    public static class LiveRoom implements Serializable {
        private static final long serialVersionUID = 1L;
        private String roomId;
        private String avRoomId;
        private int watchCount;

        public String getRoomId() { return roomId; }
        public String getAvRoomId() { return avRoomId; }
        public int getWatchCount() { return watchCount; }
    }

    /** The anchor of the live. */
    public static class AnchorInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userId;
        private String nickname;
        private String userImage;
        private String liveId;
        private int fansCount;
        private int followCount;

        public String getUserId() { return userId; }
        public String getNickname() { return nickname; }
        public String getUserImage() { return userImage; }
        public String getLiveId() { return liveId; }
        public int getFansCount() { return fansCount; }
        public int getFollowCount() { return followCount; }
    }
}
