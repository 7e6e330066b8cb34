/*
 * Builds an order request to WxpayLive/unifiedorder on the HTTPS clouding host and wraps the JSON
 * reply in an HttpJsonResponse. The two setParams overloads add separate keys: one set describes
 * the order and the other identifies the user. A caller can call both on the same request to send
 * all of them.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class LiveWeixinPayReq extends BaseUrlRequest {

	public String weixinpayurl;

	public LiveWeixinPayReq(int method, IVolleyResponse response) {
		super(method, response);
		weixinpayurl = HOST_CLOUDING_HTTPS() + "WxpayLive/unifiedorder";
	}

	@Override
	public String getUrl() {
		return weixinpayurl;
	}

	public void setParams(String mall_name, String subject, String category, String body, String image, String total_fee, String out_trade_no, String trade_type) {
		addParams("mall_name", mall_name);
		addParams("subject", subject);
		addParams("category", category);
		addParams("body", body);
		addParams("image", image);
		addParams("total_fee", total_fee);
		addParams("out_trade_no", out_trade_no);
		addParams("trade_type", trade_type);
	}
	
	public void setParams(User user){
		// userId() is concatenated with an empty string so that a non-string id is sent as text.
		addParams("userid", user.userId()+ "");
		addParams("username", user.userName());
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result != null) {
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = (JsonObject) parser.parse(result);
			return new HttpJsonResponse(jsonObject);
		} else {
			throw new Exception("response is null");
		}
	}

}
