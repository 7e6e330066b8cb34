/*
 * Builds a third-party login request to the user/login.sns.groovy path on HOST. setParams adds the
 * caller's uid and nickname plus a fixed type of 100. It then appends device and location details
 * gathered from the application context, the SYSharedPreferences store and the network state, so
 * one call prepares the whole parameter set.
 */
package com.veldania.priritor.net.personal;

import com.androidquery.util.AQUtility;
import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.NetWorkUtils;
import com.veldania.priritor.utils.SYSharedPreferences;

public class DaZiLoginThird extends BaseUrlRequest {
	public String HTTP_URL_LOGIN = HOST + "user/login.sns.groovy";

	public DaZiLoginThird(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	@Override
	public int getMethod() {
		// Fixed at 1, which is Volley's POST code, whatever method value the constructor received.
		return 1;
	}

	@Override
	public String getUrl() {
		return HTTP_URL_LOGIN;
	}

	public void setParams(String uid, String name) {
		addParams("uid", uid);
		addParams("nick", name);
		addParams("image", "");
		addParams("type", "100");
		addAllParams();
	}

	/**
	 * Every value is read at the moment setParams runs. Location entries missing from
	 * SYSharedPreferences fall back to the default given to getString.
	 */
	private void addAllParams() {
		addParams("mac", DeviceUtil.getMacAddr(MainApplication.getInstance()));
		addParams("imsi", DeviceUtil.getSIMNum(MainApplication.getInstance()));
		addParams("uuid", DeviceUtil.getUUID(MainApplication.getInstance()));
		addParams("deviceInfo", com.veldania.priritor.utils.DeviceUtil.getDeviceInfo(MainApplication
				.getInstance()));
		addParams("valiNo", AQUtility.readValiNoFile());
		addParams("province", SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		addParams("city", SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		// The longitude stored under KEY_LNG is sent under the parameter name log.
		addParams("log", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
		addParams("systemVc", DeviceInfo.osVersion);
		addParams("network", NetWorkUtils.getCurrentNetworkType(MainApplication
				.getInstance()));
	}
}
