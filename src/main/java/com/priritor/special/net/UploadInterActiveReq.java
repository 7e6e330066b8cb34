/*
 * Sends a caller-built items string to VideoApi/interactive on the getYdyHost() base and wraps the
 * raw reply text in an HttpJsonResponse built from a freshly parsed JsonObject.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class UploadInterActiveReq extends BaseUrlRequest{
	
	public String url;
	
	public UploadInterActiveReq(int methodType, IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		url = getYdyHost() + "VideoApi/interactive";
	}

	public void setParams(String items) {
		addParams("items", items);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		// The parent's result is not used, but it runs before the reply is parsed again. A reply
		// whose top level is not a JSON object then fails the JsonObject cast.
		super.doParse(request, data);

		JsonParser jsonParser = new JsonParser();
		JsonObject jo = (JsonObject) jsonParser.parse(data);
		HttpJsonResponse jsonResponse = new HttpJsonResponse(jo);
		return jsonResponse;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
