/*
 * Sends a keyword search for pages of twenty results to a fixed endpoint on the new API host; send
 * builds the request, fills it and queues it in one call.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GCSearchReq extends BaseUrlRequest {
    public String url =  getNewApiHost() + "/lszg/yy.lszg.getsearch.map.list.groovy" ;

	public GCSearchReq(int callMessage, IVolleyResponse _callback) {
		super(callMessage, _callback);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * pageNum is sent as given; the page size is always "20".
	 */
	public void setParams(String keyWord, String pageNum) {
		addParams("pageNum", pageNum);
		addParams("searchWord", keyWord);
		addParams("psize", "20");
	}

	public static void send(IVolleyResponse response, String keyword,
			String pageNum) {
		GCSearchReq req = new GCSearchReq(201713, response);
		req.setParams(keyword, pageNum);
		CMainHttp.getInstance().doRequest(req);
	}

}
