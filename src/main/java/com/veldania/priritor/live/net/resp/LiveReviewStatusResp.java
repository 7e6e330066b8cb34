package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveReviewStatusResp extends BaseResponse implements Serializable {


    public LiveReviewStatusResp(JsonObject element) {
        super(element);
    }
}
