/*
 * Requests the home tab ordering from MobileApi/tabSetting on the getCloudingHost host for a
 * platform given through setParams. It uses method code 1 and leaves response parsing to the base
 * class.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 首页tab栏排序
 */
public class TabSettingReq extends BaseUrlRequest {
	public TabSettingReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	/**
	 * Field initializers run after super(...) returns, so URL is not yet set while the base
	 * constructor executes.
	 */
	private String URL = getCloudingHost() + "MobileApi/tabSetting";

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	public void setParams(String plat) {
		addParams("plat", plat);
	}

	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		return super.doParse(request, response);
	}
}
