/*
 * Fetches a user's personal-center info from the new API host and turns the reply body into a
 * NewPersonalCenterInfo. The URL is fixed once in the constructor. setParams adds the query values
 * plus the current user's token. doParse first lets the base class parse the raw text into an
 * HttpJsonResponse, then maps its body element with the shared Gson.
 */
package com.veldania.priritor.wrestle.net;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.wrestle.bean.NewPersonalCenterInfo;

public class WrestleNewCenterInfoReq extends BaseUrlRequest {

    /**
     * Set in the constructor from the new API host. It is public and mutable, so getUrl returns
     * whatever is stored here when the request is sent.
     */
    public String url = null;

    public WrestleNewCenterInfoReq(int id, IVolleyResponse responce) {
        super(id, responce);
        url = new StringBuilder().append(getNewApiHost()).append("user/userCenterInfo.5.5.2.groovy").toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Numeric arguments become strings by concatenation; for example, user_id 42 is sent as "42".
     * The token is read from SYUserManager at call time.
     */
    public void setParams(String srp_id, int is_friend, long user_id, int from, long comment_id) {
        addParams("srp_id", srp_id);
        addParams("is_friend", is_friend + "");
        addParams("user_id", user_id + "");
        addParams("from", from + "");
        addParams("token", SYUserManager.getInstance().getUser().token());
        addParams("comment_id", comment_id+"");
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        // The cast relies on the base parser returning an HttpJsonResponse for this request.
        HttpJsonResponse hjr = (HttpJsonResponse) super.doParse(request, result);
        JsonElement body = hjr.getBodyElement();
        NewPersonalCenterInfo info = mGson.fromJson(body,
                new TypeToken<NewPersonalCenterInfo>() {
                }.getType());
        return info;
    }
}
