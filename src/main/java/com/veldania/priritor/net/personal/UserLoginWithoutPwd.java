/*
 * Builds the parameters for a login request that sends no password, either a mobile number with a
 * verification code or a refresh token with an openid. Each setParams overload adds its own fields
 * and then calls addAllParams, which appends device, location and network fields. getUrl and
 * getMethod give the base request its target and method. doParse hands the parsed result to an
 * optional CallBack before returning it.
 */
package com.veldania.priritor.net.personal;

import android.util.Log;

import com.androidquery.util.AQUtility;
import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.Base64Utils;
import com.veldania.priritor.utils.NetWorkUtils;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import org.json.JSONObject;

/**
 * 用户登录(không có mật khẩu)
 * 
 */
public class UserLoginWithoutPwd extends BaseUrlRequest
{

	public String HTTP_URL_LOGIN = HOST + "user/login.not.pwd.groovy";

	public UserLoginWithoutPwd(int method, IVolleyResponse handler)
	{
		super(method, handler);
	}

	/**
	 * 手机验证码登录
	 * @param mobile
	 * @param verifyNum
	 */
	public void setParams(String mobile,int verifyNum)
	{
		addParams("name", mobile);
		// The int code is sent as decimal text, so a code whose int value is 421 goes out as "421"
		// whatever digits were typed.
		addParams("verifyNum", "" + verifyNum);
		// Must run after the login-specific fields so every login variant carries the same device
		// and location block.
		addAllParams();
	}

	/**
	 * 第三方登录
	 * 
	 */
	public void setParams(String token, String openId)
	{
		// Empty strings are the fallback when no key was stored, so the encoded publicKey is then
		// the encoding of zero bytes.
		String publicKey = SYSharedPreferences.getInstance().getString(
				"publicKey", "");
		String publicKeyUuid = SYSharedPreferences.getInstance().getString(
				"publicUuid", "");
		String privateKey = SYSharedPreferences.getInstance().getString(
				"privateKey", "");
		User sent=SYUserManager.getInstance().getUser();
		Log.i("life", "newsown"+(sent==null)+sent);
		addParams("publicKey", Base64Utils.encode(publicKey.getBytes()));
		addParams("publicKeyUuid", publicKeyUuid);
		// One timestamp is used both as a top-level field and inside loginData, so the two always
		// match.
		long timeStamp = System.currentTimeMillis();
		addParams("timeStamp", "" + timeStamp);
		addParams("openid", openId);

		// If building the JSON throws, loginData is left out but addAllParams still runs and the
		// request keeps its other fields.
		JSONObject loginData = new JSONObject();
		try
		{
			loginData.put("refresh_token", token);
			loginData.put("time_stamp", timeStamp);
			addParams("loginData", loginData.toString());
            
		}
		catch (Exception e)
		{
            Log.i("life", e+e.getMessage());
			e.printStackTrace();
		}
		addAllParams();
	}
	/**
	 * Same as the token overload, but the openid and refresh token come from preferences
	 * ("openid", "refreshToken") instead of arguments.
	 */
	public void setParams()
	{
		String publicKey = SYSharedPreferences.getInstance().getString(
				"publicKey", "");
		String publicKeyUuid = SYSharedPreferences.getInstance().getString(
				"publicUuid", "");
		String privateKey = SYSharedPreferences.getInstance().getString(
				"privateKey", "");
		User sent=SYUserManager.getInstance().getUser();
		Log.i("life", "newsown"+(sent==null)+sent);
		addParams("publicKey", Base64Utils.encode(publicKey.getBytes()));
		addParams("publicKeyUuid", publicKeyUuid);
		long timeStamp = System.currentTimeMillis();
		addParams("timeStamp", "" + timeStamp);
		addParams("openid", SYSharedPreferences.getInstance().getString("openid", ""));
		JSONObject loginData = new JSONObject();
		try
		{
			String token =SYSharedPreferences.getInstance().getString("refreshToken", "");
			loginData.put("refresh_token", token);
			loginData.put("time_stamp", timeStamp);
			addParams("loginData", loginData.toString());
            
		}
		catch (Exception e)
		{
            Log.i("life", e+e.getMessage());
			e.printStackTrace();
		}
		addAllParams();
	}
	/**
	 * Reads shared device helpers and stored location keys at call time; any missing preference is
	 * sent as an empty string.
	 */
	private void addAllParams(){
		addParams("mac", DeviceUtil.getMacAddr(MainApplication.getInstance()));
		addParams("imsi", DeviceUtil.getSIMNum(MainApplication.getInstance()));
		addParams("uuid", DeviceUtil.getUUID(MainApplication.getInstance()));
		addParams("deviceInfo", com.veldania.priritor.utils.DeviceUtil.getDeviceInfo(MainApplication.getInstance()));
		addParams("valiNo", AQUtility.readValiNoFile());
		addParams("province", SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
		addParams("city", SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
		addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
		// The longitude value goes out under the field name "log".
		addParams("log", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
		addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
		addParams("systemVc", DeviceInfo.osVersion);
		addParams("network", NetWorkUtils.getCurrentNetworkType(MainApplication.getInstance()));
	}

	@Override
	public String getUrl()
	{
		return HTTP_URL_LOGIN;
	}

	/**
	 * Stays null until setCallBack is given a non-null value; after that a null argument cannot
	 * clear it.
	 */
	CallBack callBack;
	
	public void setCallBack(CallBack callBack){
		if(callBack != null){
			this.callBack = callBack;
		}
	}
	
	/**
	 * Callback errors and parse errors inside the try are printed and swallowed, then the content
	 * is parsed again so the caller still gets a result or the exception.
	 */
	@Override
	public Object doParse(CVolleyRequest request, String content)
			throws Exception {
		try {
			if(callBack != null){
			callBack.callBack(super.doParse(request, content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.doParse(request, content);
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	/**
	 * Only callBack is invoked by this class; callBackError is never called here.
	 */
	public interface CallBack {
		public void callBack(Object result);

		public void callBackError(Exception e);
	}

}
