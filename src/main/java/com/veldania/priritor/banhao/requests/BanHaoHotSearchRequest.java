/*
 * Builds the request for the hot-search word list. It adds no parameters of its own and returns
 * the base class's parsed reply.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 功能：获取搜索热词
 */
public class BanHaoHotSearchRequest extends BaseUrlRequest {

    /**
     * The host comes from getHaoBanHost, evaluated once when each request object is built.
     */
    public String url = getHaoBanHost() + "api/getHotSearchList";

    public BanHaoHotSearchRequest(int id, IVolleyResponse response) {
        super(id, response);
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        return super.doParse(request, json);
    }

    @Override
    public int getMethod() {
        // Method code 0, GET in Volley's Request.Method numbering.
        return 0;
    }

}
