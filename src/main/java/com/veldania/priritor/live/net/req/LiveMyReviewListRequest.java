/*
 * Requests the record list for one toUserId in pages of 10, adding a gson-serialized LiveSortInfo
 * when one is given. The reply body object is mapped onto LiveMyReviewListResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveMyReviewListResp;

public class LiveMyReviewListRequest extends BaseRequst {

	public LiveMyReviewListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.record.my.list.groovy";
	}

	public void setParams(String toUserId, LiveSortInfo sortInfo) {
		addParams("psize", 10);
		addParams("toUserId", toUserId);
		if (sortInfo != null) {
			addParams("sortInfo", gson.toJson(sortInfo));
		}
	}

	/**
	 * The body object is read directly, so this depends on the base parse returning a response. No
	 * hasMore is copied from the envelope.
	 */
	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveMyReviewListResp.class);
	}
}
