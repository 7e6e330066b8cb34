/*
 * Requests a paged list from a caller-supplied URL and reshapes the reply into a five-slot list: a
 * more-data flag, top items, focus items, the remaining list items and ads. The setParams
 * overloads add paging parameters, and two of them record whether the fetch is a refresh, which
 * isForceRefresh reports. Lists of BaseListData go through a Gson instance with ListDeserializer
 * registered, built once per request in the constructor.
 */
package com.veldania.priritor.net.ydypt;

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

public class VideoReq extends BaseUrlRequest {
	/**
	 * These constants are the positions doParse fills, e.g. get(YAOWEN_DATA_INDEX_TOPLIST) gives
	 * the top list.
	 */
	public static final int YAOWEN_DATA_INDEX_HASMORE = 0;//标示是否有更多数据
	public static final int YAOWEN_DATA_INDEX_TOPLIST = 1;//标示上部滚动的头条
	public static final int YAOWEN_DATA_INDEX_FOCUS = 2;//标示焦点列表数据
	public static final int YAOWEN_DATA_INDEX_NEWSLIST = 3;//标示下部列表数据，不包括头条和焦点
	public static final int YAOWEN_DATA_INDEX_ADLIST = 4;//标示广告列表
	
	public String mUrl;
    public boolean isRefresh;
	public Gson mGson;

	@Override
	public String getUrl() {
		return mUrl;
	}
	
	public VideoReq(int volleyReques,String url, IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
		mUrl = url;
		GsonBuilder b=new GsonBuilder();
		b.registerTypeAdapter(BaseListData.class, new ListDeserializer());
		mGson=b.create();
	}
	public void setParams(String lastId,boolean isRefresh) {
		addParams("lastId",lastId);
		this.isRefresh=isRefresh;
	}
	
	/**
	 * Adds a single arbitrary parameter and leaves isRefresh unchanged, so it stays false unless
	 * another overload set it.
	 */
	public void setParams(String key,String value) {
		addParams(key, value);
	}

	public void setParams(String lastId,int count,boolean isRefresh) {
		addParams("lastId",lastId);
		addParams("count",count+"");
		this.isRefresh=isRefresh;
	}

    @Override
    public boolean isForceRefresh() {
        return isRefresh;
    }
 
	@Override
	public Object doParse(CVolleyRequest request, String body) throws Exception {
		// The base class parses the body first; hasMore is then read from the response head.
		HttpJsonResponse response=(HttpJsonResponse) super.doParse(request, body);
		boolean hasMore=response.getHeadBoolean("hasMore");
		Gson gson=new Gson();
		// Ads are read from the head's adList array with a plain Gson, without the
		// ListDeserializer.
		Type collectionType = new TypeToken<List<Ad>>() {}.getType();	
		List<Ad> adList = gson.fromJson(response.getHead().getAsJsonArray("adList"), collectionType);
		JsonObject jsonObj = response.getBody();
		List<Object> overallList = new ArrayList<Object>();
		List<BaseListData> topList = mGson.fromJson(jsonObj.get("topList"),new TypeToken<ArrayList<BaseListData>>(){}.getType());
		List<BaseListData> focusList = mGson.fromJson(jsonObj.get("focusList"),new TypeToken<ArrayList<BaseListData>>(){}.getType());
		List<BaseListData> newsList = mGson.fromJson(jsonObj.get("newsList"),new TypeToken<ArrayList<BaseListData>>(){}.getType());
		// Every top item is marked with setLocalTop(true) before being returned; focus and list
		// items are left unmarked.
		int len=topList.size();
		for(int i=0;i<len;i++){
			topList.get(i).setLocalTop(true);
		}

		// Adding at indices 0 to 4 in order appends each slot, matching the constants above.
		overallList.add(0,hasMore);
		overallList.add(1, topList);
		overallList.add(2, focusList);
		overallList.add(3,newsList);
		overallList.add(4,adList);
		return overallList;
	}
}
