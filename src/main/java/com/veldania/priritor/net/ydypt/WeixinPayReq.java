/*
 * Builds an order request for Wxpay/unifiedorder from two parameter sets: the order details and
 * the user's id and name. Separate setParams overloads add each set into the same parameters, and
 * doParse returns the JSON object reply as an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class WeixinPayReq extends BaseUrlRequest {

	public WeixinPayReq(int volleyReques, IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
	}

	public String weixinpayurl = HOST_CLOUDING_HTTPS() +"Wxpay/unifiedorder";

	@Override
	public String getUrl() {
		return weixinpayurl;
	}
	/**
	 * 微信支付接口
	 * mall_name 账号类型
       subject 商品名称                   string
       category	商品编号               string
       body 商品的详细描述                    string
       image 缩略图                  string
	   total_fee	订单总金额      string
	   out_trade_no	订单号     string
	   trade_type	交易类型 string
     */
	public void setParams(String mall_name,String subject,
							 String category,String body,
							 String image,String total_fee,
							 String out_trade_no,String trade_type) {
		addParams("mall_name", mall_name);
		addParams("subject", subject);
		addParams("category", category);
		addParams("body", body);
		addParams("image", image);
		addParams("total_fee", total_fee);
		addParams("out_trade_no", out_trade_no);
		addParams("trade_type", trade_type);
	}

	/**
	 * Can be combined with the order overload. The user must not be null, and the numeric id is
	 * sent as text, e.g. 7 becomes "7".
	 */
	public void setParams(User user) {
		addParams("userid", user.userId() + "");
		addParams("username", user.userName());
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
