/*
 * Builds a request to the ZsorgCli/laxinLoginIm path on the getCloudingHost() base that sends the
 * current user's id. The URL is fixed in the constructor, and the reply is returned exactly as the
 * parent class parses it.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 拉新登录IM
 * 
 */
public class PriritorLaXinLoginIMRequest extends BaseUrlRequest {
	public String url;

	public PriritorLaXinLoginIMRequest(int methodType,
			IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		url = getCloudingHost() + "ZsorgCli/laxinLoginIm";
	}


	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		return super.doParse(request, data);
	}

	/**
	 * Reads the user id when this method is called, not when the request is sent, so a later
	 * change of user is not reflected unless setParams is called again.
	 */
	public void setParams() {
		addParams("userid", SYUserManager.getInstance().getUserId());
	}
}
