/*
 * Posts a login to user/login.super.link.groovy on HOST. It sends a name and a verification
 * number, then the same device, location, network and public-key fields as SuperInviteLogin. The
 * parameters are fixed when setParams runs. doParse can pass a parse result to a package-private
 * CallBack and then returns the parent's parse result.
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

/**
 * 用户登陆验证
 * 
 */
public class SuperUserLogin extends BaseUrlRequest {
	public String HTTP_URL_LOGIN ;
	/**
	 * Stays null unless code in this package sets it, and in that case doParse skips the callback.
	 */
	CallBack callBack;
	public SuperUserLogin(int methodType
			, IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		HTTP_URL_LOGIN = HOST + "user/login.super.link.groovy";
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return HTTP_URL_LOGIN;
	}
	
	public void setParams(String name, int verify){
		addParams("name", name);
		// The verification number is sent as its decimal text, so 4821 becomes "4821" and a
		// negative value keeps its minus sign.
		addParams("verifyNum", verify+"");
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
		// valiNo comes from AQUtility.readValiNoFile() at the moment setParams runs.
		addParams("valiNo", AQUtility.readValiNoFile());
		addParams("province", SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		addParams("city", SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		addParams("log", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
		addParams("systemVc", DeviceInfo.osVersion);
		addParams("network", NetWorkUtils.getCurrentNetworkType(MainApplication.getInstance()));

		SYSharedPreferences sp = SYSharedPreferences.getInstance();
		String mPublicKey = sp.getString("publicKey", "");
		String mPublicUuid = sp.getString("publicUuid", "");
		// needRefreshLoginToken is always "1" for this request.
		addParams("needRefreshLoginToken", "1");
		// The stored public key is Base64-encoded from its default-charset bytes, and the uuid
		// saved alongside it is sent unchanged.
		addParams("publicKey", Base64Utils.encode(mPublicKey.getBytes()));
		addParams("publicKeyUuid", mPublicUuid);
	}

	public interface CallBack {
		void callBack(Object object);
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		
		// Exceptions from the first parse or from the callback are printed and swallowed, so the
		// callback step never blocks the return. The returned value comes from a separate
		// super.doParse call, and that call can still throw.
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
