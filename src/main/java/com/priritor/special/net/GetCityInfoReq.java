/*
 * Requests the city list from interface/getCitys on the clouding host for an appuuid.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GetCityInfoReq extends BaseUrlRequest {

	/**
	 * Being static final, the URL is fixed when the class first loads.
	 */
	public static final String MY_URL = getCloudingHost() + "interface/getCitys";

	public GetCityInfoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}

	@Override
	public String getUrl() {
		return MY_URL;
	}

	public void setParams(String appuuid) {
		addParams("appuuid", appuuid);
	}
}
