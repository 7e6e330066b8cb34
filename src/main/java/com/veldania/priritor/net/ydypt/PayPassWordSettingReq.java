/*
 * Queries StbApi/apppassword for the current user. setParams reads the user id from SYUserManager,
 * and doParse wraps the JSON object reply in an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class PayPassWordSettingReq extends BaseUrlRequest {

	public PayPassWordSettingReq(int volleyReques,
			IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
	}
	 
	public String checkpayurl = HOST_CLOUDING_HTTPS()+"StbApi/apppassword";

	/**
	 * Takes no arguments, so the id sent is whichever user is signed in when this method runs, not
	 * when the request was constructed.
	 */
	public void setParams() {
		addParams("userid", SYUserManager.getInstance().getUserId());
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String body) throws Exception {
		// A null body throws; a non-object JSON root fails on the cast.
		if (body == null)
			throw new Exception("response is null");
		
		HttpJsonResponse response = new HttpJsonResponse(
				(JsonObject) new JsonParser().parse(body));
		
		return response;
	}

}
