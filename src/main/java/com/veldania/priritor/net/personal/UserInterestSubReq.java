/*
 * Requests the topics a user subscribes to from interest/personal.interest.sub.groovy on HOST,
 * with the user id passed to setParams as the one parameter this class adds.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/*
 * 用户订阅的主题列表
 */
public class UserInterestSubReq extends BaseUrlRequest {

	public UserInterestSubReq(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	public String zhutiForUser = HOST + "interest/personal.interest.sub.groovy";

	@Override
	public String getUrl() {
		return zhutiForUser;
	}

	public void setParams(String user_id) {
		addParams("user_id", user_id);
	}
}
