package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveCateResp extends BaseResponse implements Serializable {

    private String liveCategroyList;

    public LiveCateResp(JsonObject element) {
        super(element);
    }

    public String getLiveCategroyList() {
        return liveCategroyList;
    }

    public void setLiveCategroyList(String liveCategroyList) {
        this.liveCategroyList = liveCategroyList;
    }
}
