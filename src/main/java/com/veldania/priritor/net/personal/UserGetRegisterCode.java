/*
 * Requests a registration code for a mobile number from UrlConfig.FIND_PWD_CODE. The one-argument
 * setParams sends only the number. The two-argument form also sends eventType as its decimal
 * string, so 2 becomes "2".
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取登录的注册验证码
 */
public class UserGetRegisterCode extends BaseUrlRequest {

	public UserGetRegisterCode(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.FIND_PWD_CODE;
	}

	public void setParams(String mobile) {
		addParams("mobile", mobile);
	}

	public void setParams(String mobile, int eventType) {
		addParams("mobile", mobile);
		addParams("eventType", eventType + "");
	}
}
