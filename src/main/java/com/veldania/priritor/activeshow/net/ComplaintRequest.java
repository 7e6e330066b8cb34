/*
 * Posts a report of a URL with its type, srp id and keyword, and reports forced refresh for every
 * instance; the reply is left to the base parser.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class ComplaintRequest extends BaseUrlRequest {

	public ComplaintRequest(int request_id, IVolleyResponse response) {
		super(request_id, response);
	}

	@Override
	public String getUrl() {
		return getNewApiHost() + "news/complaints.groovy";
	}

	/**
	 * type is sent as a decimal string, and srpId and srpWord go out under the names srp_id and
	 * keyword.
	 */
	public void setParams(String token, int type, String url, String srpId, String srpWord) {
		addParams("token", token);
		addParams("type", type + "");
		addParams("url", url);
		addParams("srp_id", srpId);
		addParams("keyword", srpWord);

	}
	// 1: POST
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public boolean isForceRefresh() {
		return true;
	}
	
	

}
