/*
 * Requests one page of a user's short videos, filtered by type, from
 * Interface/getShortVideoInfoByUid on the getYdyHost() host. setParams fills in the query. doParse
 * lets the superclass parse run, then wraps a fresh Gson parse of the body in an HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GetShortVideoInfoByUidReq extends BaseUrlRequest {

	
	public GetShortVideoInfoByUidReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	public void setParams(String userId,String type,int page) {
		// The app id is taken from the application object itself.
		addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
		addParams("type", type);
		addParams("page", page + "");
		// The page size is fixed at 12 here, so callers can only choose the page number.
		addParams("pageSize", "12");
		addParams("userid", userId);
	}

	public String url = getYdyHost()+"Interface/getShortVideoInfoByUid";

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public Object doParse(CVolleyRequest request,String responseString) throws Exception {
		// An exception from the superclass parse propagates before the body is parsed again below.
		super.doParse(request , responseString);
		JsonParser jp = new JsonParser();
		JsonObject jo = (JsonObject)jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}

}
