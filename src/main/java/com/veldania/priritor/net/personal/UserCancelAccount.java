/*
 * Builds the account cancellation request to user/cancel.groovy on the getNewPririTorCloudHost
 * host. setParams combines the signed-in user's token and id from SYUserManager, the app name
 * resource and a timestamp with the caller's phone number and verification code. getMethod fixes
 * the method code at 1.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 注销当前登录的用户
 */
public class UserCancelAccount extends BaseUrlRequest {
	public String HTTP_URL_LOGIN = getNewPririTorCloudHost()
			+ "user/cancel.groovy";

	public UserCancelAccount(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public String getUrl() {
		return HTTP_URL_LOGIN;
	}

	/**
	 * @param user_name
	 *            手机号
	 * @param verify_num
	 *            验证码
	 */
	public void setParams(String user_name, String verify_num) {
		addParams("token", SYUserManager.getInstance().getToken());
		addParams("userId", SYUserManager.getInstance().getUserId());
		addParams("appName", MainApplication.getInstance().getString(
				R.string.app_name));
		// The current time in milliseconds, turned into a string by concatenation, gives r a new
		// value on each call.
		addParams("r", System.currentTimeMillis() + "");
		addParams("mobile", user_name);
		addParams("verifyNum", verify_num);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		return super.doParse(request, response);
	}
}
