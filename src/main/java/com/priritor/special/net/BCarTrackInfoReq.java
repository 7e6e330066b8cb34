/*
 * Loads track details inside a car club from items/trackdetail on the BCar host by id. The reply
 * body is mapped with Gson into a BCarTrackInfoBean, and that bean is what the listener receives.
 */
package com.priritor.special.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.views.bean.BCarTrackInfoBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 车友会里的轨迹详情
 */
public class BCarTrackInfoReq extends BaseUrlRequest{

	public String url = getBCarHost() + "items/trackdetail";
	
	public BCarTrackInfoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String id){
		addParams("id", id);
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse result is ignored and the raw text is parsed again. A reply that is not a
		// JSON object makes the cast throw.
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(response);
        HttpJsonResponse jsonObject=new HttpJsonResponse(json);
		JsonObject jsonObj=jsonObject.getBody();
		Gson gSon = new Gson();
		// Gson maps only the body object, so field names in BCarTrackInfoBean must match the keys
		// inside it.
		BCarTrackInfoBean carTrackInfoBean=gSon.fromJson(jsonObj, new TypeToken<BCarTrackInfoBean>() {
		}.getType());
		return carTrackInfoBean;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
