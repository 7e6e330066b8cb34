/*
 * Reports a forward of one video to Interface/setVideoForwardNum on the getYdyHost() host, sending
 * only its id, with method code 0. The reply goes through the superclass parse and is then
 * re-parsed into a new HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GetVideosForwardCountReq extends BaseUrlRequest{

	public GetVideosForwardCountReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	public void setParams(String id) {
		addParams("id", id);
	}


	public String url = getYdyHost()+"Interface/setVideoForwardNum";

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
