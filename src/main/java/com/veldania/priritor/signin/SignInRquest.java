/*
 * Builds requests for the sign-in service: the caller constructs one and calls one of the
 * set*Params methods, which picks the endpoint under the cloud host and adds its form parameters
 * before the request is sent. The url stays null until a setter runs. doParse turns the reply into
 * a JsonObject on the CVolleyRequest and passes it to onHttpResponse.
 */
package com.veldania.priritor.signin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 描述:签到网络请求.
 */
public class SignInRquest extends BaseUrlRequest {
	private String url;
	/**
	 * Read once when the request object is created, so every parameter setter uses that user.
	 */
	private User user = SYUserManager.getInstance().getUser();

	public SignInRquest(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		// Returns 0 regardless of the method passed to the constructor.
		return 0;
	}

	public void setListParams(){
		setProcessStragegy(1, false);
		url = getCloudingHost() + "SignApi/activelists";
		addParams("syname", user.userName());
	}
	
	public void setDetailParams(String aid){
		url = getCloudingHost() + "SignApi/activedetail";
		setProcessStragegy(1, false);
		addParams("aid", aid);
		addParams("syname", user.userName());
	}
	
	/**
	 * Sign-in and sign-out send the same fields; tel is always empty, and addr is the address
	 * saved under KEY_ADDRESS_SIGNIN, or an empty string if none was saved.
	 */
	public void setSignInParams(String aid){
		url = getCloudingHost() + "SignApi/signin";
		setProcessStragegy(1, false);
		addParams("aid", aid);
		addParams("name", user.name());
		addParams("sex", user.getSex() + "");
		addParams("tel", "");
		addParams("userid", user.userId() + "");
		addParams("nickname", user.name());
		addParams("syname", user.userName());
		addParams("addr", SYSharedPreferences.getInstance().getString("KEY_ADDRESS_SIGNIN", ""));
	}
	
	public void setSignOutParams(String aid){
		url = getCloudingHost() + "SignApi/signout";
		setProcessStragegy(1, false);
		addParams("aid", aid);
		addParams("name", user.name());
		addParams("sex", user.getSex() + "");
		addParams("tel", "");
		addParams("userid", user.userId() + "");
		addParams("nickname", user.name());
		addParams("syname", user.userName());
		addParams("addr", SYSharedPreferences.getInstance().getString("KEY_ADDRESS_SIGNIN", ""));
	}
	
	public void setListDetailParams(String aid){
		url = getCloudingHost() + "SignApi/signlists";
		setProcessStragegy(1, false);
		addParams("aid", aid);
	}
	
	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		if (response == null) {
			throw new Exception("response is null");
		}
		JsonParser jsonParser = new JsonParser();
		// The cast assumes the body is a JSON object; any other JSON value throws
		// ClassCastException, which doParse lets propagate, and the raw string is returned only
		// after the handler runs.
		request.setResponse((JsonObject) jsonParser.parse(response));
		onHttpResponse(request);
		return response;
	}
	
}
