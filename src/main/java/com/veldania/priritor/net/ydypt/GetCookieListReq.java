/*
 * Fetches domain data from Interface/domainData on the HTTPS clouding host, with os_type set to
 * android, and returns only the body of the parsed reply.
 */
package com.veldania.priritor.net.ydypt;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * web获取cookie
 */
public class GetCookieListReq extends BaseUrlRequest {
	public String url;

	public GetCookieListReq(int method, IVolleyResponse response) {
		super(method, response);
		url = HOST_CLOUDING_HTTPS() + "Interface/domainData";
	}

	public void setParams() {
		addParams("os_type", "android");
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		// This relies on the base parser producing an HttpJsonResponse, and the cast fails
		// otherwise.
		return ((HttpJsonResponse) super.doParse(request, result)).getBody();
	}

}
