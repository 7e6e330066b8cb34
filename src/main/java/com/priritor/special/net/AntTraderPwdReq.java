/*
 * Sends a password-confirmed payment for an order to api/doGoodsUserAntPay on the ant mall host.
 * setParams copies each argument into a parameter of the same name without changing it. doParse
 * wraps the JSON reply in an HttpJsonResponse, and method code 1 is used.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 支付交易，密码支付
 */
public class AntTraderPwdReq extends BaseUrlRequest{

	public String url = getAntMallHost() + "api/doGoodsUserAntPay";
	
	public AntTraderPwdReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	/**
	 * The values go into the request exactly as given. Money and counts are strings here, so any
	 * formatting must be done by the caller.
	 */
	public void setParams(String user_id,String out_trade_no,String money,String send_number,
			String password,String pay_method,String store_id){
		addParams("user_id", user_id);
		addParams("out_trade_no", out_trade_no);
		addParams("money", money);
		addParams("send_number", send_number);
		addParams("password", password);
		addParams("pay_method", pay_method);
		addParams("store_id", store_id);
	}
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse runs first and its result is dropped. The response is then parsed as a
		// JsonObject, and the cast throws if the reply is a JSON array or a primitive.
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = (JsonObject) parser.parse(response);
		return new HttpJsonResponse(jsonObject);
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
