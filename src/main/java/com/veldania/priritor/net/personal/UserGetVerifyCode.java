/*
 * Requests a login verification code from UrlConfig.NEW_LOGIN_SEND_VERIFY_CODE. The short
 * setParams sends only the mobile number. The longer form adds eventType as a string, together
 * with the csessionid, ncToken and sig values the caller supplies, each under its own parameter
 * name.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取登录的验证码
 */
public class UserGetVerifyCode extends BaseUrlRequest {

	public UserGetVerifyCode(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.NEW_LOGIN_SEND_VERIFY_CODE;
	}

	public void setParams(String mobile) {
		addParams("mobile", mobile);
	}

	public void setParams(String mobile, int eventType, String csessionid,
			String ncToken, String sig) {
		addParams("mobile", mobile);
		addParams("eventType", eventType + "");
		addParams("csessionid", csessionid);
		addParams("ncToken", ncToken);
		addParams("sig", sig);
	}
}
