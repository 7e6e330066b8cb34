/*
 * Reply carrying a list of LiveReviewInfo items in liveList. The constructor only forwards the
 * JSON to BaseResponse, so the list is null until set.
 */
package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.model.LiveReviewInfo;
import java.util.List;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveMyReviewListResp extends BaseResponse implements Serializable {

    private List<LiveReviewInfo> liveList;

    public LiveMyReviewListResp(JsonObject element) {
        super(element);
    }

    public List<LiveReviewInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveReviewInfo> liveList) {
        this.liveList = liveList;
    }
}
