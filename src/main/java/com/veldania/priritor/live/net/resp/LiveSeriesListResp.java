/*
 * Reply for a series page. It holds its list items as BaseDelegatedMod, a fromAppId, an int
 * status, the series' LiveSerieInfo and a notice of the next live. The constructor only forwards
 * the JSON to BaseResponse, so every field stays null or 0 until set. The nested LiveNotice
 * belongs to this reply and is a different type from LiveValueBean.LiveNotice, with other fields.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSerieInfo;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveSeriesListResp extends BaseResponse implements Serializable {

    /**
     * The getter returns this list itself, so changes a caller makes show through.
     */
    private List<BaseDelegatedMod> liveList;
    private String fromAppId;
    private LiveNotice liveNotice;
    /**
     * Separate from getHeadStatus(), and nothing here derives either one from the other.
     */
    private int status;
    private LiveSerieInfo liveSerieInfo;

    public LiveSeriesListResp(JsonObject element) {
        super(element);
    }



    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<BaseDelegatedMod> liveList) {
        this.liveList = liveList;
    }

    public String getFromAppId() {
        return fromAppId;
    }

    public void setFromAppId(String fromAppId) {
        this.fromAppId = fromAppId;
    }

    public LiveNotice getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(LiveNotice liveNotice) {
        this.liveNotice = liveNotice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveSerieInfo getLiveSerieInfo() {
        return liveSerieInfo;
    }

    public void setLiveSerieInfo(LiveSerieInfo liveSerieInfo) {
        this.liveSerieInfo = liveSerieInfo;
    }

    /** The next live of the series announced in the header. */
    public static class LiveNotice implements Serializable {
        /**
         * Spelled nickName, unlike the nickname fields in the other classes, and its getter and
         * setter follow this spelling.
         */
        private String nickName;
        /**
         * beginTime and serverCurrentTime are both longs from the same reply. Nothing here
         * converts their unit or compares them with the device clock.
         */
        private long beginTime;
        private long serverCurrentTime;
        /**
         * An int here but a String in RollImgList, so values moved between them need converting.
         */
        private int foreshowType;
        private String title;
        /**
         * A String, matching the type of RollImgList.foreshowId.
         */
        private String foreshowId;

        public int getForeshowType() {
            return foreshowType;
        }

        public void setForeshowType(int foreshowType) {
            this.foreshowType = foreshowType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getForeshowId() {
            return foreshowId;
        }

        public void setForeshowId(String foreshowId) {
            this.foreshowId = foreshowId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getServerCurrentTime() {
            return serverCurrentTime;
        }

        public void setServerCurrentTime(long serverCurrentTime) {
            this.serverCurrentTime = serverCurrentTime;
        }
    }
}
