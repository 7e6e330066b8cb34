/*
 * Loads an organisation's header data from ZsorgCli/indexhead, sending the alias, the current
 * user's name and id, and a constant zorgtype. doParse maps the body to a
 * BusinessCommunityInfoResponse with the inherited mGson. It hands that object to the optional
 * callback, then returns the same object.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessCommunityInfoRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "ZsorgCli/indexhead";
	OATimeWidgit.PopCallBack callBack;

	public BusinessCommunityInfoRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}

	/**
	 * Null is ignored, so once a callback is set it cannot be cleared through this method.
	 */
	public void setCallBack(OATimeWidgit.PopCallBack callBack) {
		if (callBack != null) {
			this.callBack = callBack;
		}
	}

	@Override
	public String getUrl() {
		return url;
	}


	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception
	{
		HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
		JsonObject jsonObject = response.getBody();
		BusinessCommunityInfoResponse info_response = mGson.fromJson(jsonObject, BusinessCommunityInfoResponse.class);
		// The callback gets the same instance that is returned, so any change it makes shows up in
		// the returned result.
		if(callBack!=null){
			callBack.callBack(info_response);
		}
		return info_response;
	}

	public void setParams(String org_alias){
		addParams("org_alias", org_alias);
		addParams("uname", SYUserManager.getInstance().getName());
		addParams("userid", SYUserManager.getInstance().getUserId());
		addParams("zorgtype", "1");
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
