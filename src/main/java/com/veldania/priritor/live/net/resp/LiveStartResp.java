/*
 * Reply to a live start call; it adds no fields and only passes its JsonObject to BaseResponse.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveStartResp extends BaseResponse implements Serializable {


    public LiveStartResp(JsonObject element) {
        super(element);
    }
}
