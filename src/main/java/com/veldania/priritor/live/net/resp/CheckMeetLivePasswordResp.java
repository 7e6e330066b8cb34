/*
 * Reply to a live password check. It holds a status int and a key string next to BaseResponse's
 * head data.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class CheckMeetLivePasswordResp extends BaseResponse implements Serializable {

    /**
     * A separate field from getHeadStatus(), and nothing here sets one from the other.
     */
    private int status;
    private String key;

    public CheckMeetLivePasswordResp(JsonObject element) {
        super(element);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
