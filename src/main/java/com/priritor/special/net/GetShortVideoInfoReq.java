/*
 * Looks up one video by id through a GET to Interface/getVideoInfoById on the getYdyHost() host.
 * doParse lets the superclass parse run first, then parses the raw body with Gson's JsonParser and
 * wraps the resulting object in a new HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GetShortVideoInfoReq extends BaseUrlRequest{

	public GetShortVideoInfoReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	public void setParams(String id) {
		addParams("id", id);
	}

	public String url = getYdyHost()+"Interface/getVideoInfoById";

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
		// If the top level of the reply is not a JSON object, this cast throws ClassCastException.
		JsonObject jo = (JsonObject)jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}
}
