/*
 * Sends a request carrying two user ids, uid1 and uid2, to the address held in
 * UrlConfig.addFriendBackground, then parses the JSON reply into an HttpJsonResponse. The static
 * send builds the request, fills its parameters and passes it to the shared CMainHttp instance, so
 * callers normally need only that one call.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class AddFriendBackReq extends BaseUrlRequest{

	
	private final static String MYURL = "im-service/server/user";
	
	public AddFriendBackReq(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return UrlConfig.addFriendBackground;
	}
	
	public void setParams(String userid1, String userid2){
		// Processing strategy 1 is switched off and strategy 0 switched on each time parameters
		// are set, before the two ids are added.
		setProcessStragegy(1, false);
		setProcessStragegy(0, true);
		addParams("uid1",userid1);
		addParams("uid2",userid2);
	}
	
	public static void send(int method, String userid1, String userid2, IVolleyResponse response) {
		AddFriendBackReq addFriendBackReq = new AddFriendBackReq(method, response);
		addFriendBackReq.setParams(userid1, userid2);
		CMainHttp.getInstance().doRequest(addFriendBackReq);
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		// A null body throws here, and a body that parses as JSON but is not an object fails the
		// JsonObject cast with a ClassCastException.
		if(result != null){
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		}else{
			throw new Exception("response is null");
		}
	}

	/**
	 * The constant 0 is returned whatever method value was passed to the constructor.
	 */
	@Override
	public int getMethod() {
		return 0;
	}
	

}
