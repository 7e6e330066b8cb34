/*
 * Typed reply carrying a list of category entries. The constructor only passes the JSON to
 * BaseResponse, so the list stays null until setLiveCategroyList runs.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Live categories a host can pick when publishing.
 */
public class LiveCateResp extends BaseResponse implements Serializable {

    private List<LiveCategroyListBean> liveCategroyList;

    public LiveCateResp(JsonObject element) {
        super(element);
    }

    public List<LiveCategroyListBean> getLiveCategroyList() {
        return liveCategroyList;
    }

    public void setLiveCategroyList(List<LiveCategroyListBean> liveCategroyList) {
        this.liveCategroyList = liveCategroyList;
    }

    public static class LiveCategroyListBean implements Serializable {
        /**
         * An int here, while LiveValueBean.LiveCategroyListBean keeps cateId as a String, so a
         * value moved between them must be converted.
         */
        private int cateId;
        private String category;

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
