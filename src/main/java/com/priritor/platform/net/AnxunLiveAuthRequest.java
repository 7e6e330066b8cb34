/*
 * Sends a GET to the live-authorization endpoint with the group id, receiving user id and video
 * id, plus the app id and the current user's id. It does not override doParse, so the base class
 * parses the reply.
 */
package com.priritor.platform.net;

import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 直播授权
 *
 */
public class AnxunLiveAuthRequest extends BaseUrlRequest {
	public String url = getPriritorHost() + "anxun/liveAuthorization.groovy";

	public AnxunLiveAuthRequest(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		return 0; // GET
	}

	public void setParams(String gid, String rcvUid, String vid) {
		addParams("gid", gid);
		// The app id here comes from ContextUtil.getAppId, not from AppInfoUtils as in
		// DialogInfoRequest.
		addParams("appName", ContextUtil.getAppId(MainApplication.getInstance()));
		addParams("uid", SYUserManager.getInstance().getUserId());
		addParams("rcv_uid", rcvUid);
		addParams("vid", vid);
	}
}
