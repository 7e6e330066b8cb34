/*
 * Requests one page of the guess list for a category from GuessHome/guesslist on the getBCarHost()
 * host, sending page and cg_id as added parameters. send creates the request with the caller's
 * request id, fills in the parameters and queues it on CMainHttp.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/****
 * 获取猜图列表
 * 
 *
 */
public class GetGuessListReq extends BaseUrlRequest {

	public GetGuessListReq(int requestId, IVolleyResponse response) {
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
	public  String url = BaseUrlRequest.getBCarHost() + "GuessHome/guesslist";
	public void setParams(int page,String cgId) {
		addParams("page", String.valueOf(page));
		// cgId is already a String, so String.valueOf returns it unchanged, except that null
		// becomes the text "null".
		addParams("cg_id",String.valueOf(cgId));
	}
	/**
	 * Unlike the other send helpers in this package, this one takes the request id from the
	 * caller.
	 */
	public static void send(IVolleyResponse dataParser,int reqnum,int page,String caId){
		GetGuessListReq req = new GetGuessListReq(reqnum,dataParser);
		req.setParams(page,caId);
		CMainHttp.getInstance().doRequest(req);
	}
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		return (HttpJsonResponse) super.doParse(request,responseString);
	}
}
