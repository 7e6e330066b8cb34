/*
 * Reply carrying the goods of a live as HostShopInfo entries; the JsonObject goes straight to
 * BaseResponse and the list sits behind a getter and setter.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.HostShopInfo;
import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveShopListResp extends BaseResponse implements Serializable {

    /**
     * May be null; LiveMeetingPresenter then hands its listener an empty list instead.
     */
    private ArrayList<HostShopInfo> goodList;

    public LiveShopListResp(JsonObject element) {
        super(element);
    }

    public ArrayList<HostShopInfo> getGoodList() {
        return goodList;
    }

    public void setGoodList(ArrayList<HostShopInfo> goodList) {
        this.goodList = goodList;
    }
}
