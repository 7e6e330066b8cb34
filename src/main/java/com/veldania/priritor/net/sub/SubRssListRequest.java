/*
 * Requests the first-level subscription library categories. It defines no parameter method of its
 * own, only the fixed path under HOST.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 *订阅库一级分类信息 
 */
public class SubRssListRequest extends BaseUrlRequest {

    private final String URL = HOST + "subscribe/rss.cate.list.groovy";

    public SubRssListRequest(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }
}
