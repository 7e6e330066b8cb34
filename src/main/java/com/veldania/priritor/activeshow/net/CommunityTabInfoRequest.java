/*
 * Fetches info for the uuid passed to setParams with a GET request and maps the response body
 * straight into a CommunityTabInfo.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.JsonObject;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CommunityTabInfoRequest extends BaseUrlRequest {
	/**
	 * Built on getYdyHost, unlike the getNewApiHost-based requests here.
	 */
	public String url = getYdyHost() + "InterestApi/interestinfo";

	public CommunityTabInfoRequest(int request_id, IVolleyResponse response) {
		super(request_id, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	@Override
	public Object doParse(CVolleyRequest cVolleyRequest, String s)
			throws Exception {
		HttpJsonResponse jRspResult = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
		JsonObject bodyObj = jRspResult.getBody();
		// Only the body is mapped; head fields such as hasMore are not read.
		return mGson.fromJson(bodyObj, CommunityTabInfo.class);
	}
	/**
	 * 
	 * @param uuid 圈Id
	 */
	public void setParams(String uuid) {
		addParams("uuid", uuid);
	}
	// 0: GET
	@Override
	public int getMethod() {
		return 0;
	}
}
