/*
 * Fetches one page of policy search results and turns the reply into a list of
 * GCPolicySearchItemData. The caller sets the paging cursor and page size with setParams, may add
 * extra query pairs with setOtherParams, and may force a refresh. doParse first lets the base
 * class parse the reply into an HttpJsonResponse, then maps the searchList array in its body with
 * a Gson that has ListDeserializer registered.
 */
package com.veldania.priritor.GreenChina.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GCPolicySearchListReq extends BaseUrlRequest {

	public String mUrl;
	private boolean mForceRefresh;
	public boolean isRefresh;
	public Gson mGson;

	@Override
	public String getUrl() {
		// An absolute URL is used as given; any other value is treated as a path on the new API
		// host, e.g. "/a/list" becomes getNewApiHost() + "/a/list".
		if (mUrl != null && mUrl.startsWith("http")) {
			return mUrl;
		}
		return getNewApiHost() + mUrl;
	}

	public GCPolicySearchListReq(int callMessage, String url,
			IVolleyResponse _callback) {
		super(callMessage, _callback);
		mUrl = url;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(BaseListData.class,
				new ListDeserializer());
		mGson = gsonBuilder.create();

	}

	public void setParams(String lastId, boolean refresh) {
		setParams(lastId, 20, refresh);
	}

	/**
	 * lastId is sent as displayorder, the cursor for the next page; ("0", 20, true) sends
	 * displayorder "0" and psize "20".
	 */
	public void setParams(String lastId, int itemperpage, boolean isRefresh) {
		addParams("displayorder", lastId);
		addParams("psize", "" + itemperpage);
		this.isRefresh = isRefresh;
	}

	public void setOtherParams(Map<String, String> otherParams) {
		if (otherParams != null) {
			Set<String> set = otherParams.keySet();
			if (set != null) {
				for (String key : set) {
					addParams(key, otherParams.get(key));
				}
			}
		}
	}

	public void setmForceRefresh(boolean mForceRefresh) {
		this.mForceRefresh = mForceRefresh;
	}

	@Override
	public boolean isForceRefresh() {
		return mForceRefresh;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result)
			throws Exception {
		HttpJsonResponse response = (HttpJsonResponse) super.doParse(request,
				result);
		JsonObject body = response.getBody();
		// If searchList is absent, listElement is null and Gson returns null instead of an empty
		// list.
		JsonElement listElement = body.get("searchList");
		List<GCPolicySearchItemData> searchList = mGson.fromJson(listElement,
				new TypeToken<ArrayList<GCPolicySearchItemData>>() {
				}.getType());
		return searchList;
	}

}
