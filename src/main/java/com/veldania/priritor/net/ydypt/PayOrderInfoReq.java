/*
 * Asks StbApi/isorder about one order id and returns the JSON object reply wrapped in an
 * HttpJsonResponse. setParams is the only source of parameters, so it must run before the request
 * is sent.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

//订单信息查询
public class PayOrderInfoReq extends BaseUrlRequest {

	public PayOrderInfoReq(int volleyReques, IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
	}

	public String checkpayurl = HOST_CLOUDING_HTTPS() + "StbApi/isorder";

	public void setParams(String orderid) {
		addParams("orderid", orderid);
	}

	@Override
	public String getUrl() {
		return checkpayurl;
	}

	@Override
	public Object doParse(CVolleyRequest request, String body) throws Exception {
		// A null body throws; a reply whose root is not a JSON object fails on the cast.
		if (body == null)
			throw new Exception("response is null");

		HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
				.parse(body));

		return response;
	}

}
