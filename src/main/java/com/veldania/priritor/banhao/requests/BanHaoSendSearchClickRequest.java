/*
 * Builds the request that reports a click on a hot-search word, sending that word and keeping the
 * base parse result.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 功能：统计搜索热词点击量
 */
public class BanHaoSendSearchClickRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/doSearchAdd";

    public BanHaoSendSearchClickRequest(int id, IVolleyResponse response) {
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
     * The word goes out under the field name keyword; no user id is added.
     */
    public void setParams(String key_word) {
        addParams("keyword", key_word);
    }

    /**
     * Method code 0 is GET in Volley's Request.Method numbering.
     */
    @Override
    public int getMethod() {
        return 0;
    }

}
