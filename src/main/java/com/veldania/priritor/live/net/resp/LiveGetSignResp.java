/*
 * Reply carrying one signId string, null until setSignId runs. MySelfInfo has a field of the same
 * name, but nothing here writes to it.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGetSignResp extends BaseResponse implements Serializable {

    private String signId;

    public LiveGetSignResp(JsonObject element) {
        super(element);
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
