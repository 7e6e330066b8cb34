/*
 * Requests a project list from the clouding host using a fixed query string and no added
 * parameters, under a request id the caller picks.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ZhstCircleMyProjectsReq extends BaseUrlRequest {
	/**
	 * Fixed for the instance when it is created.
	 */
	public String url =  getCloudingHost() +  "/ProjectCli/projectlist?pfAppName=com.zhongjianzhihui&ptype=0";

	public ZhstCircleMyProjectsReq(int callMessage, IVolleyResponse _callback) {
		super(callMessage, _callback);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static void send(int id, IVolleyResponse response) {
		ZhstCircleMyProjectsReq req = new ZhstCircleMyProjectsReq(id, response);
		CMainHttp.getInstance().doRequest(req);
	}

}
