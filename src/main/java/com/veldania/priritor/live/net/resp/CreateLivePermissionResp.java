/*
 * Response carrying a single integer, isshowlivebtn, read from the reply body through its getter
 * and setter.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class CreateLivePermissionResp extends BaseResponse {

    private int isshowlivebtn;

    public int getIsshowlivebtn() {
        return isshowlivebtn;
    }

    public void setIsshowlivebtn(int isshowlivebtn) {
        this.isshowlivebtn = isshowlivebtn;
    }

    public CreateLivePermissionResp(JsonObject body) {
        super(body);
    }
}
