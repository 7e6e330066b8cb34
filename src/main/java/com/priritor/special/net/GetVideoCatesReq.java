/*
 * Fetches the video categories for an organisation alias from Interface/getVideoCates on the
 * getYdyHost() host. doParse re-parses the body into an HttpJsonResponse after the superclass
 * parse. Each request is filled by one of the two parameter setters, depending on whether type
 * should be sent.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GetVideoCatesReq extends BaseUrlRequest{

	public GetVideoCatesReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	public void setParams(String org_alias) {
		addParams("org_alias", org_alias);
	}
	
	/**
	 * Works like setParams but also sends the fixed value type=add.
	 */
	public void setParamsHasType(String org_alias) {
		addParams("org_alias", org_alias);
		addParams("type", "add");
	}


	public String url = getYdyHost()+"Interface/getVideoCates";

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
		// An exception from the superclass parse stops this method before the body is parsed
		// again.
		super.doParse(request , responseString);
		JsonParser jp = new JsonParser();
		JsonObject jo = (JsonObject)jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}
}
