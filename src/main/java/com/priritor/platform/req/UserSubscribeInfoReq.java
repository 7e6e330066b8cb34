/*
 * Fetches one page of a user's subscription list. setParams sends the same fields and token as the
 * personal center request. doParse returns a two-slot list, with the hasMore flag at
 * USER_SUBSCRIBE_INFO_HASMORE and the parsed SubscribeInfo items at USER_SUBSCRIBE_INFO_DATA.
 */
package com.priritor.platform.req;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订阅请求
 */
public class UserSubscribeInfoReq extends BaseUrlRequest {

    public UserSubscribeInfoReq(int i, IVolleyResponse mResponse) {
        super(i, mResponse);
    }

    /**
     * Declared after the constructor but still set when the instance is created, before getUrl can
     * be called.
     */
    private String url = getPriritorCloudHost() + "user/userHome.subscribe.groovy";
    public static final int USER_SUBSCRIBE_INFO_HASMORE = 0;
    public static final int USER_SUBSCRIBE_INFO_DATA = 1;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @param from      从哪里进入个人中心的
     */
    public void setParams(String srp_id, int is_friend, long user_id, int from, long comment_id) {
        addParams("srp_id", srp_id);
        addParams("is_friend", is_friend + "");
        addParams("user_id", user_id + "");
        addParams("from", from + "");
        addParams("token", SYUserManager.getInstance().getUser().token());
        addParams("comment_id", comment_id + "");
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        boolean hasNext = response.getHeadBoolean("hasMore");
        // A missing subscribeList member gives a null array, and Gson then yields null data. A
        // non-array value makes the cast inside getAsJsonArray throw.
        JsonArray obj = response.getBody().getAsJsonArray("subscribeList");
        List<Object> mListData = new ArrayList<Object>();
        List<SubscribeInfo> mPersonalCenterInfo = (List<SubscribeInfo>) mGson.fromJson(obj, new TypeToken<List<SubscribeInfo>>() {
        }.getType());
        // Index 0 must be filled before index 1, or the add into the empty list throws.
        mListData.add(USER_SUBSCRIBE_INFO_HASMORE, hasNext);
        mListData.add(USER_SUBSCRIBE_INFO_DATA, mPersonalCenterInfo);
        return mListData;
    }


}
