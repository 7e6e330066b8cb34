package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveReviewStatusResp extends BaseResponse implements Serializable {


    public LiveReviewStatusResp(JsonObject element) {
        super(element);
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
