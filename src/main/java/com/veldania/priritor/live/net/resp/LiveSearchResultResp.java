/*
 * Search response with two lists, one of groups and one of lives, both typed as BaseDelegatedMod.
 * Each has a plain getter and setter.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IDontObfuscate;

import java.util.ArrayList;

public class LiveSearchResultResp extends BaseResponse implements IDontObfuscate {

    /**
     * Both lists share the element type BaseDelegatedMod, so a single renderer can handle group
     * and live results alike.
     */
    private ArrayList<BaseDelegatedMod> groupList;
    private ArrayList<BaseDelegatedMod> liveList;

    public LiveSearchResultResp(JsonObject body) {
        super(body);
    }

    public ArrayList<BaseDelegatedMod> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<BaseDelegatedMod> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<BaseDelegatedMod> liveList) {
        this.liveList = liveList;
    }
}
