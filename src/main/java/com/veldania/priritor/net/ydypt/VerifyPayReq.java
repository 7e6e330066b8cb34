/*
 * Forwards a payment result string to Alipay/syncCheck as a query string. setParams re-encodes
 * each name=value pair into payInfo, and getUrl appends payInfo after "?". doParse returns the
 * JSON object reply as an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//支付宝同步
public class VerifyPayReq extends BaseUrlRequest {

	public VerifyPayReq(int volleyReques, IVolleyResponse mResponse) {
		super(volleyReques, mResponse);
	}

	public String checkpayurl = HOST_CLOUDING_HTTPS() + "Alipay/syncCheck";
	/**
	 * Empty until setParams runs, so getUrl called before then ends with a bare "?".
	 */
	public String payInfo = "";
	@Override
	public String getUrl() {
		return checkpayurl+"?"+payInfo;
	}

	public void setParams(String params) {
		setProcessStragegy(1, false);
		String[] result_params = params.split("&");
		StringBuilder sb = new StringBuilder();
		for (String result_param : result_params) {
			//在这里做URLEncoder.encode()
			//前提是result_param是一个名值对
			String[] param_val = result_param.split("=", 2);
			String value = "";
			try {
				// Double quotes are removed and the rest is URL-encoded as UTF-8, e.g. a="x y"
				// becomes a=x+y. If encoding throws, the value stays empty.
				value = URLEncoder.encode(param_val[1].replace("\"",""), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(param_val[0]).append("=").append(value).append("&");
		}
		// Drops the trailing "&" left after the last pair.
		sb.deleteCharAt(sb.length()-1);
		payInfo = sb.toString();
		getUrl();

	}

	@Override
	public Object doParse(CVolleyRequest request, String body) throws Exception {
		if (body == null)
			throw new Exception("response is null");

		HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
				.parse(body));

		return response;
	}

}
