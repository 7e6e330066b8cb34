/*
 * Reply to creating a live. On top of BaseResponse's head and body, it holds a status code, the
 * new live's id and room id, a short url and a long charm count.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveCreateResp extends BaseResponse implements Serializable {

    /**
     * Separate from getHeadStatus(), and nothing here derives one from the other.
     */
    private int status;
    private String liveId;
    private String shortUrl;
    /**
     * A long here, whereas MemberInfo keeps charmCount as a String.
     */
    private long charmCount;
    private String roomId;

    public LiveCreateResp(JsonObject element) {
        super(element);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public long getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(long charmCount) {
        this.charmCount = charmCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
