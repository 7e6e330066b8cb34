/*
 * Loads car-club details from items/clubdetailapi on the BCar host for a given club id, with ctype
 * fixed to "5". doParse takes the body object out of the HttpJsonResponse and maps it with Gson
 * into a BCarClubInfoBean, which is what the listener receives.
 */
package com.priritor.special.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.views.bean.BCarClubInfoBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 车友会信息
 */
public class BCarClubInfoReq extends BaseUrlRequest{

	public String url = getBCarHost() + "items/clubdetailapi";
	
	public BCarClubInfoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String id){
		addParams("id", id);
		addParams("ctype","5");
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse result is discarded and the response is re-parsed. Only the part returned
		// by getBody is mapped, so fields outside that body never reach the bean.
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(response);
        HttpJsonResponse jsonObject=new HttpJsonResponse(json);
		JsonObject jsonObj=jsonObject.getBody();
		Gson gSon = new Gson();
		// An anonymous TypeToken subclass supplies the target type. For this non-generic bean that
		// is the same as passing BCarClubInfoBean.class.
		BCarClubInfoBean carClubInfoBean=gSon.fromJson(jsonObj, new TypeToken<BCarClubInfoBean>() {
		}.getType());
		return carClubInfoBean;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
