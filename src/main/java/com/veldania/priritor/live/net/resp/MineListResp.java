/*
 * Reply holding a list of MineListInfo entries, typed as List rather than ArrayList; the
 * JsonObject goes to BaseResponse and the list sits behind a getter and setter.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.MineListInfo;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class MineListResp extends BaseResponse implements Serializable {

    private List<MineListInfo> mylist;

    public MineListResp(JsonObject element) {
        super(element);
    }

    public List<MineListInfo> getMylist() {
        return mylist;
    }

    public void setMylist(List<MineListInfo> mylist) {
        this.mylist = mylist;
    }
}
