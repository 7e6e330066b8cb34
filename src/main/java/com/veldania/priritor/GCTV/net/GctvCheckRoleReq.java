/*
 * Asks the GCTV API host whether a user id belongs to a star. doParse gives the starId to an
 * optional PopCallBack, or null when is_star is not "1", and then returns the base parse result.
 */
package com.veldania.priritor.GCTV.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GctvCheckRoleReq extends BaseUrlRequest{
    public String URL = UrlConfig.getGCTVApiHost() + "mobile/checkStarByUserId";
    OATimeWidgit.PopCallBack callBack;
	public GctvCheckRoleReq(int what, IVolleyResponse listener) {
		super(what, listener);		
	}
	public void setCallBack(OATimeWidgit.PopCallBack callBack) {
		if(callBack != null){
			this.callBack = callBack;
		}
	}
	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String userid){
		addParams("userid", userid);
	}

	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		// Parsing happens outside the try, so a malformed body, or a JSON value that is not an
		// object, throws out of doParse before any callback runs.
		JsonObject object = (JsonObject) new JsonParser().parse(response);
		try{
			// The fields are read from the top level of the response, not from a body wrapper. If
			// is_star or starId is missing, the exception is caught and the callback is not
			// invoked.
			if("1".equals(object.get("is_star").getAsString())){
				//是明星
				if(callBack != null){
					callBack.callBack(object.get("starId").getAsString());
				}
			}else{
				//不是明星
				if(callBack != null){
					callBack.callBack(null);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.doParse(request, response);
	}
}
