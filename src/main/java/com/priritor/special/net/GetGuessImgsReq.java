/*
 * Sends a GET with no parameters to GuessHome/getGuessImgs on the getBCarHost() host and returns
 * the superclass's parsed reply cast to HttpJsonResponse.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/****
 * 猜图品牌包含轮播图
 * 
 *
 */

public class GetGuessImgsReq extends BaseUrlRequest {

	public GetGuessImgsReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	@Override
	public int getMethod() {
		return 0;
	}
	public  String url = BaseUrlRequest.getBCarHost() + "GuessHome/getGuessImgs";
	/**
	 * Builds the request with the fixed request id 36004 and hands it straight to the shared
	 * CMainHttp instance.
	 */
	public static void send(IVolleyResponse dataParser){
		GetGuessImgsReq req = new GetGuessImgsReq(36004,dataParser);
		CMainHttp.getInstance().doRequest(req);	
	}
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		// This cast throws ClassCastException if the superclass parse returns anything other than
		// an HttpJsonResponse.
		return (HttpJsonResponse) super.doParse(request,responseString);
	}
}
