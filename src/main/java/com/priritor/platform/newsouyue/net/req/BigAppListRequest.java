/*
 * Builds a GET request for a list of big-app items for the current user, then turns the JSON body
 * array of the reply into an ArrayList of BigAppItemData.
 */
package com.priritor.platform.newsouyue.net.req;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;

public class BigAppListRequest extends BaseUrlRequest{
	/**
	 * Resolved once per instance from getYdyHost() when the request is constructed.
	 */
	private String url = getYdyHost() + "ZsorgCli/syorgs";
	public static   final String PAGE_SIZE_10 = "10";
	public static   final String PAGE_SIZE_20 = "20";

	public BigAppListRequest(int method, IVolleyResponse vResponse) {
		super(method, vResponse);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String pageindex,String pagesize) {
		// The user id is read from SYUserManager at the moment setParams runs, so call it after
		// sign-in state is known.
		addParams("userid", SYUserManager.getInstance().getUserId());
		addParams("pfAppName", "priritor");
	}

	@Override
	public int getMethod() {
		// 0 = GET
		return 0;
	}

	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		// The cast relies on the base parser returning an HttpJsonResponse. Only its body array is
		// used, and the TypeToken keeps the generic element type so Gson builds BigAppItemData
		// items.
		HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(request, response);
		JsonArray jsonArray = jsonResponse.getBodyArray();
		return mGson.fromJson(jsonArray, new TypeToken<ArrayList<BigAppItemData>>() {}.getType());
	}
}
