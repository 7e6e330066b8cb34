package com.veldania.priritor.net.ydypt;

import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 支付宝支付: the request of {@link LiveZhifubaoPayReq} (same flag, params and parsing), sent to
 * the Alipay/index (flag 1) and Wxpay/unifiedorder (any other flag) endpoints.
 */
public class ZhifubaoPayReq extends LiveZhifubaoPayReq {

	public ZhifubaoPayReq(int method, IVolleyResponse response, int flag) {
		super(method, response, flag);
		payUrl = HOST_CLOUDING_HTTPS() + "Alipay/index";
		weixinpayurl = HOST_CLOUDING_HTTPS() + "Wxpay/unifiedorder";
	}
}
