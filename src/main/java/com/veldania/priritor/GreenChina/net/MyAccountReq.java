/*
 * Requests one page of the signed-in user's account records between two times from the clouding
 * host; send builds the request, adds the parameters and queues it under request id 201713.
 */
package com.veldania.priritor.GreenChina.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class MyAccountReq extends BaseUrlRequest {

	public String url = getCloudingHost() + "Interface/myAccount";

	public MyAccountReq(int callMessage, IVolleyResponse _callback) {
		super(callMessage, _callback);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Reads the user id at call time, so SYUserManager must already hold a user; the page is sent
	 * as text, e.g. 3 becomes "3".
	 */
	public void setParams(String startTime, String endTime, int page) {
		addParams("zUserId", SYUserManager.getInstance().getUser().userId()
				+ "");
		addParams("startTime", startTime);
		addParams("endTime", endTime);
		addParams("page", page + "");
	}

	public static void send(IVolleyResponse response, String startTime,
			String endTime, int page) {
		MyAccountReq req = new MyAccountReq(201713, response);
		req.setParams(startTime, endTime, page);
		CMainHttp.getInstance().doRequest(req);
	}

}
