/*
 * Posts a password check to the StbApi/yzpassword path of the HTTPS clouding host, then wraps the
 * JSON reply in an HttpJsonResponse. It sends the current user's id, the app id and the given
 * password.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class CheckPasswordReq extends BaseUrlRequest {

	public String payUrl;

	public CheckPasswordReq(int method, IVolleyResponse response) {
		super(method, response);
		payUrl = HOST_CLOUDING_HTTPS() + "StbApi/yzpassword";
	}

	/**
	 * The user id and app id are read when this runs, not when the request is built, so they
	 * reflect the state at that moment.
	 */
	public void setParams(String password) {
		addParams("userid", SYUserManager.getInstance().getUserId());
		addParams("appid", AppInfoUtils.getAPPId());
		addParams("password", password);
	}

	@Override
	public String getUrl() {
		return payUrl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result != null) {
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		} else {
			throw new Exception("response is null");
		}
	}

}
