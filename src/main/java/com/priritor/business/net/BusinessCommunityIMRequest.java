/*
 * Sends an org_alias to the checkMessage path on the getYdyHost host and reduces the response to
 * the boolean is_show from its body.
 */
package com.priritor.business.net;

import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessCommunityIMRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "/interface/checkMessage";
	OATimeWidgit.PopCallBack callBack;

	public BusinessCommunityIMRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}


	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception
	{
		HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
		// If is_show is missing, Gson's get returns null and this line throws
		// NullPointerException, failing the parse. The value is returned autoboxed as a Boolean.
		boolean is_show = response.getBody().get("is_show").getAsBoolean();
		return is_show;
	}

	public void setParams(String org_alias){
		addParams("org_alias", org_alias);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
