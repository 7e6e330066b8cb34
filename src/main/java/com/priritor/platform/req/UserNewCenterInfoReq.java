/*
 * Loads a user's personal center info from the cloud host and parses the response body into a
 * single NewPersonalCenterInfo object. setParams fills the identifying parameters and the current
 * token, so it has to run before the request is sent.
 */
package com.priritor.platform.req;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.NewPersonalCenterInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 *      个人中心接口
 *
 */
public class UserNewCenterInfoReq extends BaseUrlRequest {

    public String url = getPriritorCloudHost() + "user/userCenterInfo.5.5.2.groovy";

    public UserNewCenterInfoReq(int i, IVolleyResponse mResponse) {
        super(i, mResponse);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @param from      从哪里进入个人中心的
     */
    public void setParams(String srp_id, int is_friend, long user_id, int from, long comment_id) {
        // Integer and long values are sent as decimal text, so user_id 1001 becomes "1001".
        addParams("srp_id", srp_id);
        addParams("is_friend", is_friend + "");
        addParams("user_id", user_id + "");
        addParams("from", from + "");
        // The token comes from the current user object at the time of this call.
        addParams("token", SYUserManager.getInstance().getUser().token());
        addParams("comment_id", comment_id + "");
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        JsonElement bodyElement = response.getBodyElement();
        // Uses the inherited mGson. The TypeToken names a plain class, so the cast matches the
        // object Gson builds.
        NewPersonalCenterInfo newPersonCenterInfo = (NewPersonalCenterInfo) mGson.fromJson(bodyElement, new TypeToken<NewPersonalCenterInfo>() {
        }.getType());
        return newPersonCenterInfo;
    }

}
