/*
 * Sends foreshowId and userId to the pgc info endpoint and maps the parsed reply body onto
 * LivePushUrlResp, the same endpoint and type the play-URL request uses.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LivePushUrlResp;

public class LivePushUrlRequest extends BaseRequst {

	public LivePushUrlRequest(int requestCode, IRequst requestInf) {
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
