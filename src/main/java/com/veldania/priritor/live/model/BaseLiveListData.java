package com.veldania.priritor.live.model;

import java.util.List;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import java.io.Serializable;

public class BaseLiveListData extends BaseResponse {

    /** Items of the list; each is read as the model its "viewType" names. */
    private List<BaseDelegatedMod> liveList;

    public BaseLiveListData(JsonObject element) {
        super(element);
    }

    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<BaseDelegatedMod> liveList) {
        this.liveList = liveList;
    }



}
