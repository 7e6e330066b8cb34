/*
 * Reply with no typed fields, whose content is reached through BaseResponse's body accessors.
 */
package com.veldania.priritor.live.net.resp;

import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveReviewListResp extends BaseResponse implements Serializable {


    public LiveReviewListResp(JsonObject element) {
        super(element);
    }
}
