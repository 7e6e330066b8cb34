package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CPriritorHttpError;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 支付宝支付
 */
public class ZhifubaoPayReq extends BaseUrlRequest {

	public String payUrl;
	public String weixinpayurl;
	/**
	 * flag 1 selects the AlipayLive endpoint and plain parsing. Any other value selects
	 * weChatPay.php with auth and error checks.
	 */
	public int flag;

	public ZhifubaoPayReq(int method, IVolleyResponse response, int flag) {
		super(method, response);
		this.flag = flag;
		payUrl = HOST_CLOUDING_HTTPS() + "Alipay/index";
		weixinpayurl = HOST_CLOUDING_HTTPS() + "Wxpay/unifiedorder";
	}

	@Override
	public String getUrl() {
		// Only exactly 1 picks payUrl. Values such as 0, 2 or -1 all go to weixinpayurl.
		return flag == 1 ? payUrl : weixinpayurl;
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

	public void setParams(User user) {
		addParams("userid", user.userId()+ "");
		addParams("username", user.userName());
	}

	@Override
	public Object doParse(CVolleyRequest request, String result) throws Exception {
		if (result != null) {
			if (flag == 1) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = (JsonObject) parser.parse(result);
				return new HttpJsonResponse(jsonObject);
			} else {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = (JsonObject) parser.parse(result);
				HttpJsonResponse httpJsonResponse = new HttpJsonResponse(jsonObject);
				// The response goes to mProcess before the error check, so this runs even for
				// replies that then throw.
				mProcess.sendAuthMessage(httpJsonResponse);
				// On this path an error reply is thrown as CPriritorHttpError. The flag 1 path
				// returns error replies as normal responses.
				CPriritorHttpError error = new CPriritorHttpError(httpJsonResponse);
				if (error.isError()) {
					throw error;
				}
				return httpJsonResponse;
			}
		} else {
			throw new Exception("response is null");
		}
	}
}
