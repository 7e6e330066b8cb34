/*
 * Response wrapper that passes its JsonObject to BaseResponse and adds one list of gifts.
 */
package com.veldania.priritor.live.model;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import java.io.Serializable;

public class GiftInfoList extends BaseResponse {

    public GiftInfoList(JsonObject element) {
        super(element);
    }

    /**
     * An ArrayList of GiftInfo, null until setList runs; the getter returns the stored list
     * itself.
     */
    private ArrayList<GiftInfo> list;

    public ArrayList<GiftInfo> getList() {
        return list;
    }

    public void setList(ArrayList<GiftInfo> list) {
        this.list = list;
    }
}
