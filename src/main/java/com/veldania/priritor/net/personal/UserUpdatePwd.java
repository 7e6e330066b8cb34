/*
 * Request that changes a user's password using a mobile number, new password, verification code
 * and event type.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 修改用户密码
 * 
 */
public class UserUpdatePwd extends BaseUrlRequest
{

	/**
	 * The URL ends with '?', so any query the base class appends follows it directly.
	 */
	public String URL = HOST + "user/updatePwd.groovy?";

	public UserUpdatePwd(int method, IVolleyResponse handler)
	{
		super(method, handler);
	}

	/**
	 * 请求参数
	 */
	public void setParams(String mobile, String password, String verifyNum, int eventType)
	{
		addParams("mobile", mobile);
		addParams("pwd", password);
		addParams("verifyNum", verifyNum);
		// eventType is sent as decimal text, e.g. 2 becomes "2".
		addParams("eventType", "" + eventType);
	}

	

	@Override
	public String getUrl()
	{
		return URL;
	}

}
