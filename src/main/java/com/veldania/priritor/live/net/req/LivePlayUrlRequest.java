/*
 * Asks the pgc info endpoint for a foreshow's details for a user and maps the reply body onto
 * LivePushUrlResp. It uses the same endpoint and response type as the push-URL request.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LivePushUrlResp;

public class LivePlayUrlRequest extends BaseRequst {

	public LivePlayUrlRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.pgc.info.groovy";
	}

	public void setParams(String userId, String foreshowId) {
		addParams("foreshowId", foreshowId);
		addParams("userId", userId);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LivePushUrlResp.class);
	}
}
