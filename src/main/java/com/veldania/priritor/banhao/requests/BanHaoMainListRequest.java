/*
 * Builds the paged main-list request and turns its reply into the typed bean that
 * BanMainListPresenter consumes. setParams sends the user id and page, and doParse maps the JSON
 * body onto BanHaoMainListBean with the inherited Gson instance.
 */
package com.veldania.priritor.banhao.requests;

import com.google.gson.JsonObject;
import com.veldania.priritor.banhao.module.BanHaoMainListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BanHaoMainListRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/getWellIndexInfo";

    public BanHaoMainListRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        JsonObject object = response.getBody();
        // The bean returned here is what iRequest.getResponse() yields, which is why
        // BanMainListPresenter can cast it directly.
        BanHaoMainListBean listBean = mGson.fromJson(object, BanHaoMainListBean.class);
        return listBean;
    }

    /**
     * page is the decimal text of the presenter's page index, e.g. "2" for the second load.
     */
    public void setParams(String page) {
        addParams("user_id", SYUserManager.getInstance().getUserId());
        addParams("page", page);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
