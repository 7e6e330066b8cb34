/*
 * Request aimed at the WebApi/resrv path on the getCloudingHost host, with getMethod fixed at 1,
 * which is Volley's POST code.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class KefuReq extends BaseUrlRequest {

	private String URL = getCloudingHost()+"WebApi/resrv";

	public KefuReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	public void setParams(String value) {

	}
}
