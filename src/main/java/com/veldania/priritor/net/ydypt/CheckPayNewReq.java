/*
 * Asks the server for this app's pay information, then wraps the JSON reply in an
 * HttpJsonResponse. It sends the user name, the app id from ContextUtil, the total fee, a maximum
 * integrate value and, optionally, an organization alias. The target starts as
 * PayforApp/getPayInfoNew on the HTTPS clouding host, and setCheckpayurl switches it to
 * ApiPopQr/getPayInfoNew. Because getUrl reads the field on each call, the switch has to happen
 * before the request is sent.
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
public class CheckPayNewReq extends BaseUrlRequest{
	
	public String checkpayurl;
	
	public CheckPayNewReq(int method, IVolleyResponse response) {
		super(method, response);
		checkpayurl = HOST_CLOUDING_HTTPS() + "PayforApp/getPayInfoNew";
	}
	
	/**
	 * The four-argument form also adds org_alias, while the three-argument form leaves that key
	 * out.
	 */
	public void setParams(String userName, String totaoFee, String maxIntegrate, String organizationAlias) {
		addParams("userName", userName);
		addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
		addParams("totalFee", totaoFee);
		addParams("max_integrate", maxIntegrate);
		addParams("org_alias",organizationAlias);
	}
	
	public void setParams(String userName, String totaoFee, String maxIntegrate) {
		addParams("userName", userName);
		addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
		addParams("totalFee", totaoFee);
		addParams("max_integrate", maxIntegrate);
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}
	
	public void setCheckpayurl(){
		checkpayurl = HOST_CLOUDING_HTTPS() + "ApiPopQr/getPayInfoNew";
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
