package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import java.util.ArrayList;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveRecordSplitsInfo;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveReviewStatusResp extends BaseResponse implements Serializable {


    public LiveReviewStatusResp(JsonObject element) {
        super(element);
    }

    /** The slices of the recording, in play order. */
    private ArrayList<RecordUrl> recordUrls;
    /** The recorded spans of the live, in time order; comments are placed on them. */
    private ArrayList<LiveRecordSplitsInfo> splitsInfos;

    public ArrayList<RecordUrl> getRecordUrls() {
        return recordUrls;
    }

    public void setRecordUrls(ArrayList<RecordUrl> recordUrls) {
        this.recordUrls = recordUrls;
    }

    public ArrayList<LiveRecordSplitsInfo> getSplitsInfos() {
        return splitsInfos;
    }

    public void setSplitsInfos(ArrayList<LiveRecordSplitsInfo> splitsInfos) {
        this.splitsInfos = splitsInfos;
    }

    /** One slice of a recorded live: its address and its length in seconds. */
    public static class RecordUrl implements Serializable {
        private String url;
        private String timeSpan;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTimeSpan() {
            return timeSpan;
        }

        public void setTimeSpan(String timeSpan) {
            this.timeSpan = timeSpan;
        }
    }
}
