/*
 * Reply with no typed fields, read only through BaseResponse's head status, error info and body
 * accessors.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveEndStatusResp extends BaseResponse implements Serializable {


    public LiveEndStatusResp(JsonObject element) {
        super(element);
    }
}
