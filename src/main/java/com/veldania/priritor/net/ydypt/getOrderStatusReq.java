package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Whether the order out_trade_no has been paid: the reply's "code" is true when it has. The reply
 * is a plain JSON object, not the head/body envelope.
 */
public class getOrderStatusReq extends BaseUrlRequest {

	public String checkpayurl = HOST_CLOUDING_HTTPS() + "StbApi/orderStatus";

	public getOrderStatusReq(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	public void setParams(String out_trade_no) {
		addParams("out_trade_no", out_trade_no);
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result == null) {
			throw new Exception("response is null");
		}
		return new HttpJsonResponse((JsonObject) new JsonParser().parse(result));
	}
}
