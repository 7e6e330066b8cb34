/*
 * Reply listing viewers as MemberInfo entries; the JsonObject is passed to BaseResponse and the
 * list is exposed through a getter and setter.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.MemberInfo;
import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveViewerResp extends BaseResponse implements Serializable {

    /**
     * Returned by reference, so a caller's changes alter this reply's list.
     */
    private ArrayList<MemberInfo> user;

    public LiveViewerResp(JsonObject element) {
        super(element);
    }



    public ArrayList<MemberInfo> getUser() {
        return user;
    }

    public void setUser(ArrayList<MemberInfo> user) {
        this.user = user;
    }
}
