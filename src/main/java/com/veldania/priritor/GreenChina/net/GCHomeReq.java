/*
 * Sends a request with no parameters to a fixed endpoint on the new API host and hands the reply
 * to the given IVolleyResponse under request id 201713.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GCHomeReq extends BaseUrlRequest {
	/**
	 * Built once per instance, when field initializers run after the superclass constructor.
	 */
	public String url = getNewApiHost() + "/lszg/yy.lszg.getmarks.list.groovy";

	public GCHomeReq(int callMessage, IVolleyResponse _callback) {
		super(callMessage, _callback);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams() {
	}

	public static void send(IVolleyResponse response) {
		GCHomeReq req = new GCHomeReq(201713, response);
		req.setParams();
		CMainHttp.getInstance().doRequest(req);
	}

}
