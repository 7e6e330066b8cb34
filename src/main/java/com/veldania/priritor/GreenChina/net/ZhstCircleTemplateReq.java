/*
 * Sends a request to whatever URL the caller supplies, with no added parameters; send sets the URL
 * before queuing, so on that path getUrl returns the caller's URL.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ZhstCircleTemplateReq extends BaseUrlRequest {
	public String url ;

	public ZhstCircleTemplateReq(int callMessage, IVolleyResponse _callback) {
		super(callMessage, _callback);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static void send(int id, IVolleyResponse response, String url) {
		ZhstCircleTemplateReq req = new ZhstCircleTemplateReq(id, response);
		req.setUrl(url);
		CMainHttp.getInstance().doRequest(req);
	}

}
