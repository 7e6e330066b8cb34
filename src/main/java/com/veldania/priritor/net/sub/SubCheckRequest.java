/*
 * Subscription library check request. The caller sets keyword, id and type through the
 * three-argument addParams, and getUrl returns the fixed check path under HOST.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 订阅库检查请求
 */

public class SubCheckRequest extends BaseUrlRequest {
	private final String URL= HOST+"subscribe/subscribe.check3.0.groovy";

	public SubCheckRequest(int type, IVolleyResponse response) {
		super(type, response);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void addParams(String keyword, String id, String type) {
		addParams("keyword", keyword);
		addParams("id", id);
		addParams("type", type);
	}
}
