/*
 * Reply carrying a live id, a chat id and an rtmpUrl string. The constructor only forwards the
 * JSON, so all three stay null until their setters run.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LivePushUrlResp extends BaseResponse implements Serializable {

    private String liveId;
    private String chatId;
    /**
     * A plain string, and nothing here checks its scheme or form.
     */
    private String rtmpUrl;

    public LivePushUrlResp(JsonObject element) {
        super(element);
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }
}
