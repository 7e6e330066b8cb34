/*
 * Fetches profile data for the signed-in user from pc/user/user.redis.info.groovy on the
 * getNewPririTorCloudHost host, with method code 0, which is Volley's GET code. setParams takes no
 * arguments and reads the user name from SYUserManager at call time, so the name sent is whatever
 * that manager holds when setParams runs.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 个人信息获取
 */
public class UserInfoGetReq extends BaseUrlRequest {

	public String HTTP_URL_GET_USER_INFO = getNewPririTorCloudHost()
			+ "pc/user/user.redis.info.groovy";

	public UserInfoGetReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return HTTP_URL_GET_USER_INFO;
	}

	@Override
	public int getMethod() {
		return 0;
	}

	public void setParams() {
		addParams("userName", SYUserManager.getInstance().getUserName());
	}

	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		return super.doParse(request, response);
	}
}
