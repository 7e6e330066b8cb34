/*
 * Queries StbApi/ifopen on the HTTPS clouding host with the app id, then wraps the JSON reply in
 * an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取付费信息
 */

public class GetPayInfoReq extends BaseUrlRequest{
	
	public String checkpayurl;
	public GetPayInfoReq(int method, IVolleyResponse response) {
		super(method, response);
		checkpayurl = HOST_CLOUDING_HTTPS() + "StbApi/ifopen";
	}
	
	/**
	 * The appid key is only present if this is called before sending, and the id is read from
	 * AppInfoUtils at the time of the call.
	 */
	public void setParams() {
		addParams("appid", AppInfoUtils.getAPPId());
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		// A null body throws instead of producing an empty response.
		if(result != null){
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		}else{
			throw new Exception("response is null");
		}
	}
	
}
