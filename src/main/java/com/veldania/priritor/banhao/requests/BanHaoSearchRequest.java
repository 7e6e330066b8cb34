/*
 * Builds the request that looks up category lists by name, sending only the name given to
 * setParams. The reply is the base class's parsed form.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 功能：按名称搜索类别列表
 */
public class BanHaoSearchRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/getTypeListByName";

    public BanHaoSearchRequest(int id, IVolleyResponse response) {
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

    /**
     * Unlike most requests here, no user id is added; only type_name is sent by this class.
     */
    public void setParams(String type_name) {
        addParams("type_name", type_name);
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
