/*
 * Response type built from a Gson JsonObject through BaseResponse that adds one int,
 * userForeshowStatus, which this constructor leaves at 0 until set.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import java.io.Serializable;

public class LiveSeriesFocusInfo extends BaseResponse {

    public LiveSeriesFocusInfo(JsonObject element) {
        super(element);
    }

    private int userForeshowStatus;

    public int getUserForeshowStatus() {
        return userForeshowStatus;
    }

    public void setUserForeshowStatus(int userForeshowStatus) {
        this.userForeshowStatus = userForeshowStatus;
    }
}
