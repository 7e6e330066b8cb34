/*
 * Response wrapper that only passes its JsonObject to BaseResponse and adds no fields.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import java.io.Serializable;

public class LiveCommentListInfos extends BaseResponse {

    public LiveCommentListInfos(JsonObject element) {
        super(element);
    }

}
