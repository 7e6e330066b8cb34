/*
 * Asks the user/mood.del.groovy path on HOST to remove the mood whose id is passed to setParams.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class UserDeleteMood extends BaseUrlRequest {

	public UserDeleteMood(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	private String URL = HOST + "user/mood.del.groovy";

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String id) {
		addParams("id", id);
	}
}
