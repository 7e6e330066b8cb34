/*
 * Submits the new user's guide choices as a POST. setParams adds the realmList string and the
 * installed-app list from DeviceInfo, turned into JSON and passed through Utils.encode. It also
 * lets SyUUidUtils add its own parameters to the same request. The parsed response from the base
 * class is returned unchanged.
 */
package com.priritor.platform.req;

import com.priritor.platform.utils.SyUUidUtils;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.AppData;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.Utils;

import java.util.List;

public class FirstGuideNewSubReq extends BaseUrlRequest {

	private static final String URL = "webdata/guide.novice.5.6.groovy";

	public FirstGuideNewSubReq(int method, IVolleyResponse listener) {
		super(method, listener);
	}

	@Override
	public String getUrl() {
		return getPriritorCloudHost()+ URL;
	}

	public void setParams(String str){
		addParams("realmList", str);
		// If collecting or encoding the app list throws, the error is only printed. realmList is
		// already added, but installApps and the SyUUidUtils parameters may be missing.
		try {
			List<AppData> app=DeviceInfo.getAppData(MainApplication.getInstance());
			String appjson=mGson.toJson(app);
			String encode= Utils.encode(appjson);
			addParams("installApps",encode);
			SyUUidUtils.setParams(MainApplication.getInstance(),this);
		} catch (Exception e) {e.printStackTrace();
		}
	}
	/**
	 * Returns 1 (POST), whatever method was passed to the constructor.
	 */
	@Override
	public int getMethod() {
		// POST
		return 1;
	}
	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception {
		return super.doParse(request, json);
	}
}
