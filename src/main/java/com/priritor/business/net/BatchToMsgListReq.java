/*
 * Sends a user list to the batchToMsgList path on the share host from UrlConfig, together with the
 * app id, platform type, current user id and name, and the app's display name. Among the requests
 * here that override doParse, this is the only one that does not call super.doParse; it wraps the
 * raw body itself.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.zensarix.sdk.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BatchToMsgListReq extends BaseUrlRequest {
	/**
	 * Public and set at construction, so a caller can replace it before sending; getUrl returns
	 * whatever it holds.
	 */
	public String url = UrlConfig.getShareToFirend() + "api/smsapi/batchToMsgList";

	public BatchToMsgListReq(int Method, IVolleyResponse response) {
		super(Method, response);
	}
	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String ulist){
		User user = SYUserManager.getInstance().getUser();
		addParams("pfappname", ContextUtil.getAppId(MainApplication.getInstance().getApplicationContext()));
		addParams("plat_type", AppInfoUtils.getPlatType());
		addParams("userid", user.userId() + "");
		addParams("username", user.userName());
		addParams("ulist", ulist);
		addParams("appname", MainApplication.getInstance().getString(R.string.app_name));
		addParams("ext","");
	}


	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception {
		// The cast to JsonObject throws ClassCastException if the body is a JSON array or
		// primitive, which fails the parse.
		return new HttpJsonResponse((JsonObject) new JsonParser().parse(json));
	}

}
