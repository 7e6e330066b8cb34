/*
 * Fetches order settings from StbApi/orderSetting for the current user, an app name and an
 * organisation alias. doParse returns the reply as an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class PaySettingReq extends BaseUrlRequest {
	
	public PaySettingReq(int volleyReques, IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
	}

	public String checkpayurl = HOST_CLOUDING_HTTPS() + "StbApi/orderSetting";

	public void setParams(String appName, String orgAlias) {
		String pfAppName;
		// A null or empty appName falls back to the platform app name from AppInfoUtils, so the
		// appName parameter is blank only if that value is also blank.
		if(TextUtils.isEmpty(appName)){
			pfAppName = AppInfoUtils.getPfAppName();
		}else {
			pfAppName = appName;
		}
		addParams("userid", SYUserManager.getInstance().getUserId());
		addParams("appName", pfAppName);
		// orgAlias is passed on exactly as given, with no empty check.
		addParams("org_alias", orgAlias);
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String body) throws Exception {
		// A null body throws; a reply whose root is not a JSON object fails on the cast.
		if (body == null)
			throw new Exception("response is null");

		HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
				.parse(body));

		return response;
	}

}
