/*
 * Sends the organisation alias and the current user's id to ZsorgCli/recordtime on the getYdyHost
 * host, with the method fixed at 0. There is no parsing override, so the result is whatever the
 * base class's doParse returns.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessCommunityRecordTimeRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "ZsorgCli/recordtime";

	public BusinessCommunityRecordTimeRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String org_alias){
		addParams("org_alias", org_alias);
		addParams("userid",SYUserManager.getInstance().getUserId());
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
