/*
 * Fetches a user's info, including the wallet balance, from api/getuserinfo on the ant mall host
 * by user_id. The raw reply is re-parsed into a Gson JsonObject and wrapped in an HttpJsonResponse
 * for the listener.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 获取蚂蚁钱包的余额
 */
public class AntGetBalanceReq extends BaseUrlRequest{

	public String url = getAntMallHost() + "api/getuserinfo";
	
	public AntGetBalanceReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String user_id){
		addParams("user_id", user_id);
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse still runs first, so any exception it throws stops parsing here. Its
		// return value is discarded and the raw text is parsed again. The cast fails if the
		// top-level JSON is not an object.
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = (JsonObject) parser.parse(response);
		return new HttpJsonResponse(jsonObject);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
