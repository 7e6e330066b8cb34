/*
 * Reply with no typed fields of its own, so its data is read through BaseResponse's head and body
 * accessors.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGetRoomInfo extends BaseResponse implements Serializable {


    public LiveGetRoomInfo(JsonObject element) {
        super(element);
    }
}
