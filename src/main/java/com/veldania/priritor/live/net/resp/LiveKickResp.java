/*
 * Reply to a kick request, holding a single status field.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveKickResp extends BaseResponse implements Serializable {

    /**
     * A String here, unlike the int status of the other replies, so it must be compared as text.
     */
    private String status;

    public LiveKickResp(JsonObject element) {
        super(element);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
