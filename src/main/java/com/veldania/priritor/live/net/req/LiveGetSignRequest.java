/*
 * Requests a sign for a user from the live sign endpoint, passing the user id and an isForce
 * integer, and maps the parsed reply body onto LiveGetSignResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;

public class LiveGetSignRequest extends BaseRequst {

	public LiveGetSignRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.get.sign.groovy";
	}

	/**
	 * isForce is sent as the caller's int with no range check.
	 */
	public void setParams(String userId,int isForce) {
		addParams("userId", userId);
		addParams("isForce", isForce);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveGetSignResp.class);
	}
}
