/*
 * Deletes a recording through the record delete endpoint. The recording is identified by user id
 * and live id, plus a foreshow id in the three-argument overload. The reply body maps onto
 * LiveStatusResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStatusResp;

public class LiveReviewDeleteRequest extends BaseRequst {

	private String URL = "live/live.record.del.groovy";

	public LiveReviewDeleteRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String userId, String liveId) {
		addParams("userId", userId);
		addParams("liveId", liveId);
	}

	/**
	 * Same as the two-argument form plus foreshowId, which is added without any empty or "0"
	 * check.
	 */
	public void setParams(String userId, String liveId, String foreshowId) {
		addParams("userId", userId);
		addParams("liveId", liveId);
		addParams("foreshowId", foreshowId);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveStatusResp.class);
	}
}
