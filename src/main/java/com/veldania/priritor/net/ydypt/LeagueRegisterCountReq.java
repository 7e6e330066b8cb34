/*
 * Sends a request to the address returned by getLeagueHost and wraps the JSON reply in an
 * HttpJsonResponse. No parameters are added in this class. isForceRefresh reports the public
 * isRefresh flag, which stays false until a caller sets it.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class LeagueRegisterCountReq extends BaseUrlRequest {

	public String mUrl;
	public boolean isRefresh;
	public Gson mGson;

	public LeagueRegisterCountReq(int method, IVolleyResponse response) {
		super(method, response);
		mUrl = getLeagueHost();
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
		mGson = builder.create();
		// Strategy 1 is disabled in the constructor, so it applies to every instance.
		// AddFriendBackReq does the same thing in setParams instead.
		setProcessStragegy(1, false);
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public boolean isForceRefresh() {
		return isRefresh;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result != null) {
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			HttpJsonResponse response = new HttpJsonResponse(jsonObject);
			return response;
		} else {
			throw new Exception("response is null");
		}
	}

}
