/*
 * Requests one page of the community home list for a given srpId and tagId. It returns the same
 * five-slot List<Object> shape as the essence list, with hasMore at slot 0, the
 * ListDeserializer-parsed items at slot 3 and null elsewhere. The five-argument addParams fills
 * every query parameter at once and always adds the current user's token.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityNavRequest extends BaseUrlRequest{
    private String URL = getNewApiHost() + "community/community.homepage.groovy";
    /**
     * Used only for newsList, whose BaseListData items go through ListDeserializer.
     */
    private final Gson listGson;
    
    public static final int COMMUNITYNAV_DATA_INDEX_HASMORE = 0;
    public static final int COMMUNITYNAV_DATA_INDEX_TOPLIST = 1;
    public static final int COMMUNITYNAV_DATA_INDEX_FOCUS = 2;
    public static final int COMMUNITYNAV_DATA_INDEX_NEWSLIST = 3;
    public static final int COMMUNITYNAV_DATA_INDEX_ADLIST = 4;
    private static final String CACHEKEY = "CommunityNavRequest" ;
    /**
     * There are no cache-key or force-flag overrides here, so caching follows the base request's
     * defaults.
     */
    public CommunityNavRequest(int request_id, IVolleyResponse response) {
	super(request_id, response);
	GsonBuilder gsonBuilder = new GsonBuilder();
	gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
	listGson = gsonBuilder.create();
    }

    @Override
    public String getUrl() {
	return URL;
    }
    
    /**
     * Overloads the base addParams rather than replacing it. tagId passes through as a string,
     * while index and line become decimal strings; for example, 2 and 20 become "2" and "20".
     */
    public void addParams(String srpId,String lastId,int index,int line,String tagId){
	addParams("srpId", srpId);
	addParams("lastId", lastId);
	addParams("pno", index + "");
	addParams("psize", line + "");
	addParams("tagId", tagId);
	addParams("token", SYUserManager.getInstance().getToken());
    }
    /**0 hasMore 1 toplist 2 focus 3 list 4 adlist
     */
    @Override
    public Object doParse(CVolleyRequest cVolleyRequest, String s)
		throws Exception {
	HttpJsonResponse jRspResult = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
	boolean hasMore = jRspResult.getHeadBoolean("hasMore");
	JsonObject body = jRspResult.getBody();
	List<Object> bean = new ArrayList<Object>();
	List<BaseListData> beanList = listGson.fromJson(
	    body.get("newsList"),
	    new TypeToken<ArrayList<BaseListData>>() {
	    }.getType());
	// Slots are appended in index order, which ArrayList.add(index, value) requires; hasMore is
	// stored boxed as a Boolean.
	bean.add(COMMUNITYNAV_DATA_INDEX_HASMORE,hasMore);
	bean.add(COMMUNITYNAV_DATA_INDEX_TOPLIST,null);
	bean.add(COMMUNITYNAV_DATA_INDEX_FOCUS,null);
	bean.add(COMMUNITYNAV_DATA_INDEX_NEWSLIST,beanList);
	bean.add(COMMUNITYNAV_DATA_INDEX_ADLIST,null);
	return bean;
    }
    
}
