/*
 * Sends an image URL as the new cover for the organisation named by an alias, to the
 * Interface/updateOrgBgImg path on the getYdyHost host; callers set both values through setParams
 * before sending.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 修改公司页封面
 */
public class BusinessBgRepairInfo extends BaseUrlRequest {

	private  String URL = getYdyHost()+"Interface/updateOrgBgImg";

	public BusinessBgRepairInfo(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String orgAlias,String imgUrl) {
		addParams("org_alias", orgAlias);
		addParams("img_url", imgUrl);
	}
}
