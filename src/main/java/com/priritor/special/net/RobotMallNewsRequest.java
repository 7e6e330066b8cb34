/*
 * Fetches the news list from RobotshopApi/newsdatalist on the cloud host, tagged with the app's
 * uuid, and turns the reply body into a RobotMallNewsInfo with Gson. The parent's doParse must
 * return an HttpJsonResponse for the cast to succeed, and the typed object is what doParse hands
 * back.
 */
package com.priritor.special.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RobotMallNewsRequest extends BaseUrlRequest {
	public String url;

	public RobotMallNewsRequest(int methodType,
			IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		url = getCloudingHost() + "RobotshopApi/newsdatalist";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * This is the only place app_uuid is added, and the method is called addParam rather than
	 * setParams, so it must be called explicitly before sending.
	 */
	public void addParam() {
		addParams("app_uuid", AppInfoUtils.getAppUuid());
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		HttpJsonResponse response = (HttpJsonResponse) super.doParse(request,
				data);
		Gson gson = new Gson();
		RobotMallNewsInfo avWall;
		// The anonymous TypeToken resolves to RobotMallNewsInfo itself. Gson returns null for a
		// null body, so callers can receive null.
		avWall = gson.fromJson(response.getBody(),
				new TypeToken<RobotMallNewsInfo>() {
				}.getType());
		return avWall;
	}

}
