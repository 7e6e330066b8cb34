/*
 * Asks interface/getUserOrgs on the getCloudingHost() host for the organisations the signed-in
 * user has joined, sending that user's id as user_id. It does not override getMethod, so the
 * inherited method code applies.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 用户加入的社团
 * 
 *
 */
public class GetSocialReq extends BaseUrlRequest {
	/**
	 * Because this field is static, the host is read only once, when the class loads. Later host
	 * changes do not reach this URL, unlike the per-instance URLs elsewhere in this package.
	 */
	public static final String MY_URL = BaseUrlRequest.getCloudingHost() + "interface/getUserOrgs";

	public GetSocialReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	@Override
	public String getUrl() {
		return MY_URL;
	}

	public void setParams() {
		addParams("user_id", SYUserManager.getInstance().getUserId());
	}
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		return (HttpJsonResponse) super.doParse(request,responseString);
	}

}
