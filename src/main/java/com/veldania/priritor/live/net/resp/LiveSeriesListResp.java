package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSerieInfo;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveSeriesListResp extends BaseResponse implements Serializable {

    private boolean hasMore;
    private List<BaseDelegatedMod> liveList;
    private String fromAppId;
    private String liveNotice;
    private int status;
    private LiveSerieInfo liveSerieInfo;

    public LiveSeriesListResp(JsonObject element) {
        super(element);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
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

    public String getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(String liveNotice) {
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
}
