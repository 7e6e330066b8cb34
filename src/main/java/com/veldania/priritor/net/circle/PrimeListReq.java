/*
 * Fetches a paged list from interest/prime5.3.mblog.list.groovy under getNewApiHost() and turns
 * the reply into a five-slot list. setParams fills the query values. doParse lets the base class
 * build an HttpJsonResponse, then reads hasMore and adList from its head and topList, focusList
 * and newsList from its body. The three body lists are decoded by mGson, which uses
 * ListDeserializer.
 */
package com.veldania.priritor.net.circle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *要闻5.3
 */
public class PrimeListReq extends BaseUrlRequest {
    private String URL = getNewApiHost() + "interest/prime5.3.mblog.list.groovy";
    /**
     * Decodes only BaseListData lists; ads are parsed with a separate default Gson.
     */
    public Gson mGson;

    /**
     * Slots in the list doParse returns: slot 0 holds a Boolean, slots 1 to 3 hold BaseListData
     * lists and slot 4 holds the Ad list.
     */
    public static final int YAOWEN_DATA_INDEX_HASMORE = 0;
    public static final int YAOWEN_DATA_INDEX_TOPLIST = 1;
    public static final int YAOWEN_DATA_INDEX_FOCUS = 2;
    public static final int YAOWEN_DATA_INDEX_NEWSLIST = 3;
    public static final int YAOWEN_DATA_INDEX_ADLIST = 4;

    public PrimeListReq(int method, IVolleyResponse response) {
        super(method, response);
        GsonBuilder builder = new GsonBuilder();
        // Every BaseListData that mGson meets is built through ListDeserializer.
        builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        mGson = builder.create();
    }

    @Override
    public String getUrl() {
        return URL;
    }
    
    /**
     * param 参数
     * 
     * @param tagId
     *            标签ID
     * @param srpId
     *            圈子ID
     * @param pno
     *            页号
     * @param psize
     *            每页条数
     */
    public void setParams(String tagId, String srpId, String token,long interestId, int pno, int psize,
            long lastSortValue) {
        addParams("token", token);
        addParams( "interest_id", "" + interestId);
        addParams( "pno", "" + pno);
        addParams("psize", "" + psize);
        addParams( "srpId", srpId);
        addParams( "tagId", tagId);
        // lastSortValue is sent under the key lastId, e.g. 1050 becomes "1050".
        addParams("lastId", ""+lastSortValue);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        // The base parse supplies the head and body split that the rest of this method reads.
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, json);
        // 是否有更多
        boolean hasMore = httpJsonResponse.getHeadBoolean("hasMore");
        // add 广告
        Gson gson = new Gson();
        // The default Gson has no ListDeserializer. If the head lacks adList, getAsJsonArray gives
        // null and fromJson returns null, so slot 4 can be null.
        Type type = new TypeToken<List<Ad>>() {
        }.getType();
        List<Ad> adList = gson.fromJson(httpJsonResponse.getHead().getAsJsonArray("adList"), type);
        // 获取body部分.
        JsonObject body = httpJsonResponse.getBody();
        // 获取要闻的三部分数据
        List<Object> yaoWenData = new ArrayList<Object>();
        // A missing body key makes fromJson return null here, not an empty list.
        List<BaseListData> topList = mGson.fromJson(
                body.get("topList"), new TypeToken<ArrayList<BaseListData>>() {
                }.getType());

        List<BaseListData> focusList = mGson.fromJson(
                body.get("focusList"), new TypeToken<ArrayList<BaseListData>>() {
                }.getType());

        List<BaseListData> newsList = mGson.fromJson(
                body.get("newsList"), new TypeToken<ArrayList<BaseListData>>() {
                }.getType());
        // add(index, value) requires index no greater than the current size. These calls work only
        // because each index equals the size at that moment; adding index 2 to an empty list would
        // throw IndexOutOfBoundsException.
        yaoWenData.add(YAOWEN_DATA_INDEX_HASMORE, hasMore);
        yaoWenData.add( YAOWEN_DATA_INDEX_TOPLIST, topList);
        yaoWenData.add( YAOWEN_DATA_INDEX_FOCUS, focusList);
        yaoWenData.add( YAOWEN_DATA_INDEX_NEWSLIST,newsList);
        yaoWenData.add( YAOWEN_DATA_INDEX_ADLIST,adList);
        return yaoWenData;
    }

}
