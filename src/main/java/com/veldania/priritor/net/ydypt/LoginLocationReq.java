/*
 * Reports the signed-in user's profile and last stored location to the address from
 * getLocationHost, then wraps the JSON reply in an HttpJsonResponse. setParams reads its values
 * from SYUserManager and SYSharedPreferences at the moment it is called. It should therefore run
 * after login and after the location keys have been saved. isForceRefresh returns the public
 * isRefresh field, which is false unless a caller sets it.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

public class LoginLocationReq extends BaseUrlRequest {

	public String mUrl;
	public boolean isRefresh;
	public Gson mGson;

	public LoginLocationReq(int method, IVolleyResponse response) {
		super(method, response);
		mUrl = getLocationHost();
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
		mGson = builder.create();
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	/**
	 * getUser() is called and dereferenced once per field, so a null user throws a
	 * NullPointerException before the request can be sent.
	 */
	public void setParams() {
		addParams("appName", ContextUtil.getAppId(MainApplication.getInstance()));
		addParams("user_id", String.valueOf(SYUserManager.getInstance().getUser().userId()));
		addParams("user_name", SYUserManager.getInstance().getUser().userName());
		addParams("email", SYUserManager.getInstance().getUser().email());
		// Values backed by preferences default to an empty string when the key is absent, so a
		// missing mobile number, coordinates, province or city are passed to addParams as empty
		// strings.
		addParams("usercenter_user_id", SYSharedPreferences.getInstance().getString("CenterUserId", ""));
		addParams("image_url", SYUserManager.getInstance().getUser().image());
		addParams("nick_name", SYUserManager.getInstance().getUser().name());
		addParams("mobile", SYSharedPreferences.getInstance().getString("mobile", ""));
		addParams("lng",SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		addParams("lat",SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		addParams("province",SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		addParams("city",SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		addParams("type","2");//2代表android
	}

	@Override
	public boolean isForceRefresh() {
		return isRefresh;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result != null) {
			JsonParser parser = new JsonParser();// Gson 解析
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		} else {
			throw new Exception("response is null");
		}
	}

}
