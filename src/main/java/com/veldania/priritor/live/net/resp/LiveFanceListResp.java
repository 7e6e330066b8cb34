/*
 * Reply carrying a list of LiveFanceInfo entries. The constructor only passes the JSON to
 * BaseResponse, so the list is null until setList runs.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.LiveFanceInfo;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveFanceListResp extends BaseResponse implements Serializable {

    private List<LiveFanceInfo> list;

    public LiveFanceListResp(JsonObject element) {
        super(element);
    }

    public List<LiveFanceInfo> getList() {
        return list;
    }

    public void setList(List<LiveFanceInfo> list) {
        this.list = list;
    }
}
