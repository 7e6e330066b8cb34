/*
 * Posts to user/invite.super.link.groovy on HOST. It sends two caller-supplied values plus device,
 * location, network and stored public-key fields, all gathered when setParams runs. getMethod
 * returns 1, as the other two login classes here do, where the remaining requests return 0.
 * doParse can notify a CallBack held in a package-private field before it returns the parent's
 * parse result.
 */
package com.priritor.special.net;

import com.androidquery.util.AQUtility;
import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.Base64Utils;
import com.veldania.priritor.utils.NetWorkUtils;
import com.veldania.priritor.utils.SYSharedPreferences;

public class SuperInviteLogin extends BaseUrlRequest {
	public String HTTP_URL_LOGIN ;
	/**
	 * Null unless code in this package assigns it; doParse checks for null before using it.
	 */
	CallBack callBack;
	public SuperInviteLogin(int methodType
			, IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		HTTP_URL_LOGIN = HOST + "user/invite.super.link.groovy";
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return HTTP_URL_LOGIN;
	}
	
	/**
	 * invitationTel is sent as "name" and tel as "inviteTel". addAllParams then appends the shared
	 * device and key fields, so every value is read at this moment.
	 */
	public void setParams(String tel, String invitationTel){
		addParams("name", invitationTel);
		addParams("inviteTel", tel);
		addAllParams();
	}


	/*
	 * 其它参数
	 */
	private void addAllParams(){
		addParams("mac" , com.zensarix.sdk.DeviceUtil.getMacAddr(MainApplication.getInstance()));
		addParams("imsi" , DeviceUtil.getSIMNum(MainApplication.getInstance())); // 手机卡号
		addParams("uuid" , com.zensarix.sdk.DeviceUtil.getUUID(MainApplication.getInstance())); // 手机UUID
		addParams("deviceInfo", com.veldania.priritor.utils.DeviceUtil.getDeviceInfo(MainApplication.getInstance()));
		addParams("valiNo", AQUtility.readValiNoFile());
		// Location values come from shared preferences and fall back to empty strings when nothing
		// has been stored. Longitude goes out under the key "log".
		addParams("province", SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		addParams("city", SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		addParams("log", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
		addParams("systemVc", DeviceInfo.osVersion);
		addParams("network", NetWorkUtils.getCurrentNetworkType(MainApplication.getInstance()));

		// The public key and its uuid are read from the same preference store. The key is sent
		// Base64-encoded from the bytes String.getBytes() produces in the platform default
		// charset.
		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		String mPublicKey = sp.getString("publicKey", "");
		String mPublicUuid = sp.getString("publicUuid", "");
		addParams("needRefreshLoginToken", "1");
		addParams("publicKey", Base64Utils.encode(mPublicKey.getBytes()));
		addParams("publicKeyUuid", mPublicUuid);
	}

	public interface CallBack {
		void callBack(Object object);
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		
		// When a callback is set, it receives the result of one parse. An exception from that
		// parse or from the callback is printed and swallowed. A second super.doParse call below
		// produces the return value, so a failure there still propagates to the caller.
		try {
			if (callBack != null) {
				callBack.callBack(super.doParse(request, data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.doParse(request, data);
		
	}
}
