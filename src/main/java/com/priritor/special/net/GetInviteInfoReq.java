/*
 * Builds a GET to api/yunyueapi/getInviterInfo on the UrlConfig.getShareToFirend() host, carrying
 * the caller's kouling value and the signed-in user's id. It has no send helper and no parse
 * override, so the caller queues it and the inherited parse is used.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GetInviteInfoReq extends BaseUrlRequest{

	public GetInviteInfoReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public int getMethod() {
		return 0;
	}
	
	public String url = UrlConfig.getShareToFirend()+"api/yunyueapi/getInviterInfo";
	public void setParams(String kouling) {
		addParams("kouling", kouling);
		addParams("userid", SYUserManager.getInstance().getUserId());
	}
	
}
