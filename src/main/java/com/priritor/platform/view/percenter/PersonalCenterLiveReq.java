/*
 * Builds and parses the personal-center live list request over Volley: setParams adds the user id,
 * a fixed page size of 10 and, for later pages, the JSON sort info. doParse returns a two-element
 * list that callers index with the two public constants: hasMore at 0 and the parsed live list at
 * 1.
 */
package com.priritor.platform.view.percenter;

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
    public static final int PERSONALCENTER_LIVE_HASMORE = 0;
    public static final int PERSONALCENTER_LIVE_DATA = 1;

    private String url = HOST + "user/userHome.live.groovy";

    private Gson listGson;

    public PersonalCenterLiveReq(int requestId, IVolleyResponse response) {
        super(requestId, response);
        // A separate Gson with ListDeserializer is used only for BaseListData items; the sort info
        // is serialized with the base class's mGson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        listGson = gsonBuilder.create();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(long userId, LiveSortInfo sortInfo) {
        addParams("user_id", userId + "");
        addParams("pageSize", "10");
        // Leaving out sortInfo asks for the first page.
        if (sortInfo != null) {
            addParams("sortInfo", mGson.toJson(sortInfo));
        }
    }


    @Override
    public Object doParse(CVolleyRequest vr, String className) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(vr, className);
        boolean hasMore = response.getHeadBoolean("hasMore");
        JsonObject body = response.getBody();
        List<Object> list = new ArrayList<>();
        // When the body has no liveList element, Gson returns null and index 1 holds null.
        List<BaseListData> liveList = listGson.fromJson(body.get("liveList"), new TypeToken<List<BaseListData>>() {
        }.getType());
        // The insertion order must follow the constants 0 then 1, because add(index, value) needs
        // the list to already hold index elements.
        list.add(PERSONALCENTER_LIVE_HASMORE, hasMore);
        list.add(PERSONALCENTER_LIVE_DATA, liveList);
        return list;
    }
}
