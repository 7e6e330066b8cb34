/*
 * Requests this app's pay information from PayforApp/getPayInfo on the HTTPS clouding host, then
 * wraps the JSON reply in an HttpJsonResponse. The app id goes into the query string when the
 * object is constructed.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 检查是否是免费软件
 */
public class CheckPayReq extends BaseUrlRequest{
	
	public String checkpayurl;
	
	public CheckPayReq(int method, IVolleyResponse response) {
		super(method, response);
		// pfAppName is appended to the URL itself rather than added through addParams, so the
		// address is fixed once the object is built.
		checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/getPayInfo?pfAppName=" + ContextUtil.getAppId(MainApplication.getInstance());
	}
	
	public void setParams(long expiredPeriod, int type) {
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if(result != null){
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		}else{
			throw new Exception("response is null");
		}
	}
	
}
