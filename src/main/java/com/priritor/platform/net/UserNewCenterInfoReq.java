/*
 * Personal-center info request against the new API host. setParams adds the target user, friend
 * flag, page source, comment id, srp id and the current user's token. doParse lets BaseUrlRequest
 * build its JSON response, then maps the body element to a NewPersonalCenterInfo and returns that
 * object in place of the envelope. Call setParams before the request is sent.
 */
package com.priritor.platform.net;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.NewPersonalCenterInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.lang.reflect.Type;

/**
 * 获取个人中心信息
 */

public class UserNewCenterInfoReq extends BaseUrlRequest {

    public String url = getNewApiHost() + "user/userCenterInfo.5.5.2.groovy";

    public UserNewCenterInfoReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String srpId, int isFriend, long userId, int pageSource, long commentId) {
        addParams("srp_id", srpId);
        addParams("is_friend", isFriend + "");//是否好友
        addParams("user_id", userId + "");//用户id
        addParams("from", pageSource + "");//页面来源
        // The token is read from the current user when setParams runs, so a later login change
        // does not update a request that has already been built.
        addParams("token", SYUserManager.getInstance().getUser().token());
        addParams("comment_id", commentId + "");//评论ID
    }


    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        // The base parse produces the HttpJsonResponse envelope; only its body element is mapped
        // to the model, and the rest of the envelope is dropped.
        Object response = super.doParse(request, json);
        JsonElement bodyElement = ((HttpJsonResponse) response).getBodyElement();
        Type type = new TypeToken<NewPersonalCenterInfo>() {
        }.getType();
        NewPersonalCenterInfo data = mGson.fromJson(bodyElement, type);
        return data;
    }
}
