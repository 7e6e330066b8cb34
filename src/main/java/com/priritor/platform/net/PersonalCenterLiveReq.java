/*
 * Builds the request for a user's live list and parses the reply into a two-element list. Index 0
 * holds the header's hasMore flag as a Boolean. Index 1 holds the body's "liveList" array as
 * BaseListData items, each deserialized by ListDeserializer.
 */
package com.priritor.platform.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterLiveReq extends BaseUrlRequest {

    /**
     * Position of hasMore in the list returned by doParse.
     */
    public static final int PERSONALCENTER_LIVE_HASMORE = 0;

    /**
     * Position of the parsed live list in the list returned by doParse.
     */
    public static final int PERSONALCENTER_LIVE_DATA = 1;


    private String url = getNewApiHost() + "user/userHome.live.groovy";

    private Gson listGson;
    public PersonalCenterLiveReq(int mId,IVolleyResponse volleyResponse) {
        super(mId,volleyResponse);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering ListDeserializer for BaseListData makes every element of the parsed list go
        // through it.
        gsonBuilder.registerTypeAdapter(BaseListData.class,new ListDeserializer());
        listGson = gsonBuilder.create();
    }

    @Override
    public String getUrl() {
        return url;
    }


    public void setParams(long userId,LiveSortInfo sortInfo) {
        addParams("user_id", "" + userId);
        // The page size is fixed at 10 items per request.
        addParams("pageSize" ,"10");// 每页请求10条
        // Uses the base class's mGson rather than listGson; when sortInfo is null, the sortInfo
        // parameter is not sent at all.
        if(sortInfo!=null) {
            addParams("sortInfo" , mGson.toJson(sortInfo));
        }
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, result);
        boolean hasMore = httpJsonResponse.getHeadBoolean("hasMore");
        JsonObject jsonObject = httpJsonResponse.getBody();

        List<Object> resultList = new ArrayList<>();

        List<BaseListData> liveList =
                listGson.fromJson(jsonObject.get("liveList"),new TypeToken<List<BaseListData>>(){}.getType());

        // Adding at index 0 and then index 1 on an empty list produces [hasMore, liveList],
        // matching the two constants.
        resultList.add(PERSONALCENTER_LIVE_HASMORE,hasMore);
        resultList.add(PERSONALCENTER_LIVE_DATA,liveList);
        return resultList;
    }
}
