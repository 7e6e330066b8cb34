/*
 * Fetches the person-center style setting from getPersonInfoType on getCloudingHost. It sends a
 * fixed pfAppName and keeps the base method and base parse.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 个人中心样式
 */
public class GetPersonCenterStyleReq extends BaseUrlRequest
{

	public String url = getCloudingHost()+"Interface/getPersonInfoType";
	
	public GetPersonCenterStyleReq(int what, IVolleyResponse callback)
	{
		super(what, callback);
	}
	public void setParam()
	{
		addParams("pfAppName", "com.longquanqingci");
	}
    @Override
	public String getUrl() {
		return url;
	}
}
