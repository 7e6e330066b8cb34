/*
 * Loads a driver's details from items/driverdetailapi on the BCar host, with ctype fixed to "4".
 * The current user's id is attached. The reply body is mapped with Gson into a BCarDriverInfoBean
 * for the listener.
 */
package com.priritor.special.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.views.bean.BCarDriverInfoBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/** 
 * @Description: 车手信息
 */
public class BCarDriverInfoReq extends BaseUrlRequest{

	public String url = getBCarHost() + "items/driverdetailapi";
	
	public BCarDriverInfoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String driverId){
		addParams("id", driverId);
		addParams("ctype","4");
		// The user id is read from SYUserManager when setParams runs, not when the request object
		// is created.
		addParams("userid",SYUserManager.getInstance().getUserId());
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
        // The response is parsed again after the base parse. The cast requires a top-level JSON
        // object. Only getBody's object is turned into the bean, so any status fields on the outer
        // wrapper do not reach the listener.
        JsonObject json = (JsonObject) parser.parse(response);
        HttpJsonResponse jsonObject=new HttpJsonResponse(json);
		JsonObject jsonObj=jsonObject.getBody();
		Gson gSon = new Gson();
		BCarDriverInfoBean driverInfoBean=gSon.fromJson(jsonObj, new TypeToken<BCarDriverInfoBean>() {
		}.getType());
		return driverInfoBean;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
