/*
 * Builds the request for a user's personal microblog list and parses the reply the same way as the
 * live list. doParse returns a two-element list: the header's hasMore flag at index 0 and the
 * body's "personalMblogList" array at index 1. The array is deserialized into BaseListData items
 * through a Gson instance with ListDeserializer registered. The host depends on
 * SyUUidUtils.isPriritor().
 */
package com.priritor.platform.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.utils.SyUUidUtils;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

public class PlatformUserBlogListReq extends BaseUrlRequest {

    /**
     * The host is chosen once per instance by SyUUidUtils.isPriritor(). A later change to that flag
     * does not affect an existing request.
     */
    public String getPostListForPerson = (SyUUidUtils.isPriritor() ? getPriritorMyPageHost() : HOST)
            + "interest/personal.mblog.list.groovy";
    /**
     * Index of hasMore in the returned list; the name is shared with the live list, but here it
     * indexes the blog list result.
     */
    public static final int PERSONALCENTER_LIVE_HASMORE = 0;

    /**
     * Index of the parsed blog list in the returned list.
     */
    public static final int PERSONALCENTER_LIVE_DATA = 1;

    private Gson listGson;
    public PlatformUserBlogListReq(int mId,IVolleyResponse volleyResponse) {
        super(mId,volleyResponse);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class,new ListDeserializer());
        listGson = gsonBuilder.create();
    }

    @Override
    public String getUrl() {
        return getPostListForPerson;
    }

    /**
     * Each number is sent as its decimal string. All seven parameters are always added, so callers
     * must supply the paging values pno, psize and lastSortNum together.
     */
    public void setParams(long userId, String srpId, long interestId, int isFriend, int pno, int psize ,long lastSortNum) {
        addParams("user_id", "" + userId);
        addParams("new_srpid" , srpId);
        addParams("interest_id" , "" +interestId);
        addParams("is_friend", "" + isFriend);
        addParams("pno", "" + pno);
        addParams("psize", "" + psize);
        addParams("last_sort_num", "" + lastSortNum);
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, result);
        boolean hasMore = httpJsonResponse.getHeadBoolean("hasMore");
        JsonObject jsonObject = httpJsonResponse.getBody();

        List<Object> resultList = new ArrayList<>();

        // Uses listGson, so each element under "personalMblogList" is built by ListDeserializer.
        List<BaseListData> blogList =
                listGson.fromJson(jsonObject.get("personalMblogList"),new TypeToken<List<BaseListData>>(){}.getType());

        // On the empty list, index 0 and then index 1 give [hasMore, blogList].
        resultList.add(PERSONALCENTER_LIVE_HASMORE,hasMore);
        resultList.add(PERSONALCENTER_LIVE_DATA,blogList);
        return resultList;
    }
}
