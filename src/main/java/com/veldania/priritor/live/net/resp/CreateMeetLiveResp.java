/*
 * Response carrying the foreshow id string that the server returns after the create call.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class CreateMeetLiveResp extends BaseResponse {


    private String foreshowId;

    public CreateMeetLiveResp(JsonObject body) {
        super(body);
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }
}
