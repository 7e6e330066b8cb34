/*
 * Requests a user's subscription list from interest/personal.interest.list.groovy on the
 * getNewApiHost host. It sends the token and the numeric user_id, which setParams turns into a
 * string by concatenation.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/*
 * 个人中心获取订阅的信息
 */
public class UserInterestListReq extends BaseUrlRequest {

	public UserInterestListReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	public String interestForUser = getNewApiHost()
			+ "interest/personal.interest.list.groovy";

	@Override
	public String getUrl() {
		return interestForUser;
	}

	public void setParams(String token, long user_id) {
		addParams("token", token);
		addParams("user_id", user_id + "");
	}
}
