/*
 * Sends a mobile number to interest/follow.my.blog.groovy on HOST, set through setParams as the
 * one parameter this class adds.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/*
 * 用户邀请朋友
 */
public class UserInviteFriend extends BaseUrlRequest {

	public UserInviteFriend(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	public String URL = HOST + "interest/follow.my.blog.groovy";

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String mobile) {
		addParams("mobile", mobile);
	}
}
