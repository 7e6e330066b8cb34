/*
 * Requests the shop id for an app by sending pfAppName to an endpoint under getCloudingHost().
 * Only the URL is overridden, so the request method and response parsing come from BaseUrlRequest.
 */
package com.priritor.platform.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 根据应用获取商城id
 */
public class GetMallReq extends BaseUrlRequest
{
	public String url = getCloudingHost() + "Interface/getQiyunShopIdByApp";
	public GetMallReq(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public void setParams(String pfAppName)
	{
		addParams("pfAppName", pfAppName);
	}
}
