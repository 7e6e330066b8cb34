/*
 * Reply type for a silence call; the constructor only forwards its JsonObject to BaseResponse, and
 * this subclass adds a single int status with accessors.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveSilenceResp extends BaseResponse implements Serializable {

    private int status;

    public LiveSilenceResp(JsonObject element) {
        super(element);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
