/*
 * Requests a state list from UrlConfig.ANXUN_STATE_LIST, filtered by application name, user id and
 * a rescue flag, all passed as strings through setParams.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 安讯
 */
public class EndTaskListEReq extends BaseUrlRequest{

	public EndTaskListEReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.ANXUN_STATE_LIST;
	}

	public void setParams(String appName, String userId,String rescueFlag) {
		addParams("appName", appName);
		addParams("userId", userId);
		addParams("rescueFlag", rescueFlag);
	}
}
