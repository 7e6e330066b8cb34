/*
 * Sends the organisation alias, the app uuid and the current username to ZsorgCli/getappsetinfo.
 * The URL is built on getCloudingHost rather than the getYdyHost used by most requests here.
 * doParse maps the response body to a BusinessConfigBean with the inherited mGson.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessConfigBean;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessConfigRequest extends BaseUrlRequest {
	public String url = getCloudingHost() + "ZsorgCli/getappsetinfo";

	public BusinessConfigRequest(int Method, IVolleyResponse response) {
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
		JsonObject jsonObject = response.getBody();
		// Fields missing from the body keep whatever values the bean's constructor gave them,
		// rather than failing the parse.
		BusinessConfigBean info_response = mGson.fromJson(jsonObject, BusinessConfigBean.class);
		return info_response;
	}

	public void setParams(String org_alias){
		addParams("org_alias", org_alias);
		addParams("app_uuid", AppInfoUtils.getAppUuid());
		addParams("username", SYUserManager.getInstance().getUserName());
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
