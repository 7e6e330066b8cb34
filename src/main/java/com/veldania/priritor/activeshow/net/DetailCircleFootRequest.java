/*
 * Sends a blog id, srp id and URL, and optionally a title, to a fixed endpoint on getApiHost;
 * parsing is left to the base class.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.net.URLEncoder;

public class DetailCircleFootRequest extends BaseUrlRequest {
	public String URL = getApiHost() + "detail/blog.detail.foot.groovy";

	public DetailCircleFootRequest(int request_id, IVolleyResponse response) {
		super(request_id, response);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String blogId,String srpId,String url) {
		addParams("blogId", blogId);
		addParams("srpId", srpId);
		addParams("url", url);
	}
	public void setParams(String blogId,String srpId,String url,String title) {
		addParams("blogId", blogId);
		addParams("srpId", srpId);
		addParams("url", url);
		// Unlike the three-argument overload, this one percent-encodes the title while the URL is
		// added as given; the one-argument URLEncoder.encode uses the platform's default charset.
		addParams("title", URLEncoder.encode(title));
	}

}
