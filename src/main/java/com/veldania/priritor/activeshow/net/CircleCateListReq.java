/*
 * Fetches the category list with no parameters and maps the response body into an
 * AddCircleListBean using mListGson.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.activeshow.module.AddCircleListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CircleCateListReq extends BaseUrlRequest {

    public CircleCateListReq(int request_id, IVolleyResponse response) {
        super(request_id, response);
    }

    @Override
    public Object doParse(CVolleyRequest cVolleyRequest, String s) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
        // No post-processing happens here, so unlike the child list, no invoke objects or hasMore
        // flag are filled in.
        AddCircleListBean mCircleCateListBean = mListGson.fromJson(httpJsonResponse.getBodyElement(), AddCircleListBean.class);
        return mCircleCateListBean;
    }

    @Override
    public String getUrl() {
        return getNewApiHost() + "interest/category.groovy";
    }

    /**
     * Builds the request and queues it on the shared CMainHttp instance in one call.
     */
    public static void send(int request_id, IVolleyResponse response) {
        CircleCateListReq request = new CircleCateListReq(request_id, response);
        CMainHttp.getInstance().doRequest(request);
    }
}
