/*
 * Queries Interface/getVideoLCNum on the getYdyHost() host for counts tied to one video, sending
 * the video id together with the signed-in user's id. The reply goes through the superclass parse
 * first and is then re-parsed here into a fresh HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GetVideoInfoNumsReq extends BaseUrlRequest{

	public GetVideoInfoNumsReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	
	public void setParams(String id) {
		addParams("id", id);
		// The user id is read from SYUserManager at the moment setParams runs, so it reflects
		// whoever is signed in then, not when the request is sent.
		addParams("userid", SYUserManager.getInstance().getUserId());
	}
	
	
	public String url = getYdyHost()+"Interface/getVideoLCNum";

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
		super.doParse(request , responseString);
		JsonParser jp = new JsonParser();
		JsonObject jo = (JsonObject)jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}

}
