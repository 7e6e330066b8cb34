/*
 * Builds the request for the user-lock check that BanHaoUserLockedPresenter sends, carrying only
 * the current user id. Its parsed reply is the base HttpJsonResponse, whose code and msg the
 * presenter reads.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BanHaoCheckUserLockedRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/isDongjieUserById";

    public BanHaoCheckUserLockedRequest(int id, IVolleyResponse response) {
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

    public void setParams() {
        addParams("user_id", SYUserManager.getInstance().getUserId());
    }

    /**
     * Method code 0, which is GET in Volley's Request.Method numbering; every request here uses
     * it.
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
