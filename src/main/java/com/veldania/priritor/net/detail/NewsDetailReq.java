/*
 * Asks for the detail of one news item of an srp, named by srp id, keyword and item id.
 */
package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 新闻详情 of one item of an srp.
 */
public class NewsDetailReq extends BaseUrlRequest {

    private final String URL = HOST + "webdata/news.detail.groovy";

    public NewsDetailReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Always returns 0, whatever method was passed to the constructor; 0 is the value of Volley's
     * Request.Method.GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    public void setParams(String srpId, String keyword, long id) {
        addParams("srpId", srpId);
        addParams("keyword", keyword);
        // The long id is sent as decimal text.
        addParams("id", "" + id);
    }
}
