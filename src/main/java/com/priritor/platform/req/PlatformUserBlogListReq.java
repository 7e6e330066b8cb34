/*
 * Fetches a user's personal post list and returns it as a two-slot list. The list holds a Boolean
 * hasMore flag at index PERSONALCENTER_LIVE_HASMORE and the parsed posts at
 * PERSONALCENTER_LIVE_DATA. Each instance builds its own Gson with ListDeserializer registered for
 * BaseListData. doParse uses that Gson, so every list element goes through the deserializer.
 */
package com.priritor.platform.req;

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

/**
 * Title:用户动态列表
 */
public class PlatformUserBlogListReq extends BaseUrlRequest {

    /**
     * The host is picked once, at construction, from SyUUidUtils.isPriritor().
     */
    public String getPostListForPerson = (SyUUidUtils.isPriritor() ? getPriritorMyPageHost() : HOST) + "interest/personal.mblog.list.groovy";

    /**
     * Built in the constructor, so it is ready before any response reaches doParse.
     */
    private Gson listGson;

    public PlatformUserBlogListReq(int method, IVolleyResponse responseJson) {
        super(method, responseJson);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        listGson = builder.create();
    }

    /**
     * Positions in the list that doParse returns; callers read the flag and the data by these
     * indices.
     */
    public static final int PERSONALCENTER_LIVE_HASMORE = 0;
    public static final int PERSONALCENTER_LIVE_DATA = 1;

    @Override
    public String getUrl() {
        return getPostListForPerson;
    }
    /**
     *
     * @param userId      好友id
     * @param srpId       srpId
     * @param interestId  兴趣圈id
     * @param isFriend    是否是好友
     * @param pno         页号
     * @param psize       每页显示个数
     * @param lastSortNum 最后记录的sortNum
     */
    public void setParams(long userId, String srpId, long interestId, int isFriend, int pno, int psize, long lastSortNum) {
        // Numbers are sent as decimal strings, so userId 42 gives user_id "42". srpId goes out
        // under the key new_srpid.
        addParams("user_id", userId + "");
        addParams("new_srpid", srpId);
        addParams("interest_id", interestId + "");
        addParams("is_friend", isFriend + "");
        addParams("pno", pno + "");
        addParams("psize", psize + "");
        addParams("last_sort_num", lastSortNum + "");
    }

    @Override
    public Object doParse(CVolleyRequest request, String json)
            throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request,
                json);
        // The hasMore flag is read from the response head, while the posts come from the body's
        // personalMblogList member.
        boolean hasNext = response.getHeadBoolean("hasMore");
        JsonObject obj = response.getBody();
        List<Object> mListData = new ArrayList<Object>();
        // If personalMblogList is absent, Gson returns null for the null element, so the data slot
        // holds null.
        List<BaseListData> mPersonalCenterInfo = listGson.fromJson(obj.get("personalMblogList"), new TypeToken<List<BaseListData>>() {
        }.getType());
        // The adds must run in this order, because inserting at index 1 into an empty list would
        // throw IndexOutOfBoundsException.
        mListData.add(PERSONALCENTER_LIVE_HASMORE, hasNext);
        mListData.add(PERSONALCENTER_LIVE_DATA, mPersonalCenterInfo);
        return mListData;
    }
}
