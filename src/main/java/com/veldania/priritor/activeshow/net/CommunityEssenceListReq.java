/*
 * Requests one page of a list for a given srpId and tagId, with page number, page size and last
 * id. It returns the page as a five-slot List<Object> whose positions are the ESSENCE_DATA_INDEX
 * constants. Only slot 0 (hasMore) and slot 3 (items parsed through ListDeserializer) are filled;
 * the top list, focus and ad slots are always null. setParams also builds the cache-key suffix, so
 * a key read before setParams is just the bare prefix.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

public class CommunityEssenceListReq extends BaseUrlRequest {
	private String URL = getNewApiHost() + "interest/prime5.3.mblog.list.groovy";
	private final Gson listGson;

	/**
	 * Positions in the list returned by doParse; the result is read back by these indices.
	 */
	public static final int ESSENCE_DATA_INDEX_HASMORE = 0;
	public static final int ESSENCE_DATA_INDEX_TOPLIST = 1;
	public static final int ESSENCE_DATA_INDEX_FOCUS = 2;
	public static final int ESSENCE_DATA_INDEX_NEWSLIST = 3;
	public static final int ESSENCE_DATA_INDEX_ADLIST = 4;

	private boolean isForceFresh;
	private boolean isForceCache;
	private static final String ESSENCELISTCACHE = "essence_list_cache";
	private String cacheKeySuffix = "";

	public CommunityEssenceListReq(int request_id, IVolleyResponse response) {
		super(request_id, response);
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
		listGson = gsonBuilder.create();
	}

	public void setParams(String token, String srpId, String lastId, int index, int line, int tagId) {
		addParams("token", token);
		addParams("srpId", srpId);
		addParams("lastId", lastId);
		addParams("pno", index + "");
		addParams("psize", line + "");
		addParams("tagId", tagId + "");
		cacheKeySuffix = "_" + srpId + "_" + tagId + "_" + lastId + "_" + index + "_" + line;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public String getCacheKey() {
		// The key includes srpId, tagId and page, so each of them has its own cache entry.
		return ESSENCELISTCACHE + cacheKeySuffix;
	}

	@Override
	public boolean isForceCache() {
		return isForceCache;
	}

	@Override
	public boolean isForceRefresh() {
		return isForceFresh;
	}

	/**
	 * Both flags default to false and change only through these setters.
	 */
	public void setForceFresh(boolean isForceFresh) {
		this.isForceFresh = isForceFresh;
	}

	public void setForceCache(boolean isForceCache) {
		this.isForceCache = isForceCache;
	}

	/**
	 * 0 hasMore 1 toplist 2 focus 3 list 4 adlist
	 */
	@Override
	public Object doParse(CVolleyRequest cVolleyRequest, String s) throws Exception {
		HttpJsonResponse jRspResult = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
		boolean hasMore = jRspResult.getHeadBoolean("hasMore");
		JsonObject body = jRspResult.getBody();
		JsonElement listE = body.get("newsList");
		List<Object> bean = new ArrayList<Object>();
		List<BaseListData> beanList = listGson.fromJson(listE, new TypeToken<ArrayList<BaseListData>>() {
		}.getType());

		// ArrayList.add(index, value) needs an index no larger than the current size, so the slots
		// must be added in this 0-to-4 order; reordering these lines throws
		// IndexOutOfBoundsException.
		bean.add(ESSENCE_DATA_INDEX_HASMORE, hasMore);
		bean.add(ESSENCE_DATA_INDEX_TOPLIST, null);
		bean.add(ESSENCE_DATA_INDEX_FOCUS, null);
		bean.add(ESSENCE_DATA_INDEX_NEWSLIST, beanList);
		bean.add(ESSENCE_DATA_INDEX_ADLIST, null);
		return bean;
	}

}
