/*
 * Builds a request to the getUserAddressById endpoint for the current user. The reply stays in the
 * base class's parsed form, so callers read the fields from the JSON body themselves.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BanHaoGetUserAddressRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/getUserAddressById";

    public BanHaoGetUserAddressRequest(int id, IVolleyResponse response) {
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

    @Override
    public int getMethod() {
        // 0 is GET in Volley's Request.Method numbering.
        return 0;
    }
}
