/*
 * Sends the live id, user id, room id and a long timeSpan to the heart endpoint, and maps the
 * reply body onto LiveStatusResp so callers can read the returned status.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStatusResp;

public class LiveHerdBeatRequest extends BaseRequst {

	public LiveHerdBeatRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.heart.groovy";
	}

	/**
	 * None of these values is validated here; each argument goes to addParams as the caller gave
	 * it.
	 */
	public void setParams(String liveId, String userId, int roomId,
			long timeSpan) {
		addParams("liveId", liveId);
		addParams("userId", userId);
		addParams("roomId", roomId);
		addParams("timeSpan", timeSpan);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveStatusResp.class);
	}
}
