/*
 * Queries an external traffic-status service for the area around one coordinate. doParse maps the
 * raw reply text straight into one traffic-info object and does not pass through the base class
 * parser.
 */
package com.priritor.platform.net;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.AnXunTrafficInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 高德api获取周边路况
 * 
 */
public class AnxunLiveTrafficRequest extends BaseUrlRequest {
	public String url = "http://restapi.amap.com/v3/traffic/status/circle";

	public AnxunLiveTrafficRequest(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		return 0; // GET
	}

	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception {
		AnXunTrafficInfo info = mGson.fromJson(json,
				new TypeToken<AnXunTrafficInfo>() {
				}.getType());
		return info;
	}

	public void setParams(double lat, double lng) {
		// Longitude goes first. For example, lat 31.2 and lng 121.5 are sent as "121.5,31.2".
		addParams("location", lng + "," + lat);
		// Fixed radius and key, sent on every call.
		addParams("radius", "5000");
		addParams("key", "AMAP_API_KEY_PLACEHOLDER");
	}
}
