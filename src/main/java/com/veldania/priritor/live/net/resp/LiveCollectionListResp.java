/*
 * Response whose body holds a list of LiveStatInfo entries, exposed as an ArrayList through a
 * getter and a setter.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveCollectionListResp extends BaseResponse {


    /**
     * The field stays null until it is set, so callers must handle null.
     */
    private ArrayList<LiveStatInfo> liveList;

    public LiveCollectionListResp(JsonObject body) {
        super(body);
    }

    public ArrayList<LiveStatInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<LiveStatInfo> liveList) {
        this.liveList = liveList;
    }
}
