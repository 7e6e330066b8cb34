/*
 * Reply to a push-create call that adds no fields of its own, only forwarding its JsonObject to
 * BaseResponse.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class PushCreateResp extends BaseResponse implements Serializable {


    public PushCreateResp(JsonObject element) {
        super(element);
    }
}
