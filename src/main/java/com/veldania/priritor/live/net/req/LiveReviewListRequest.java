/*
 * Requests the record list in pages of 10, adding a gson-serialized LiveSortInfo when present.
 * doParse maps the body element onto LiveReviewListResp with plain gson rather than listGson, and
 * copies the envelope's hasMore flag.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveReviewListResp;

public class LiveReviewListRequest extends BaseRequst {

	private String url = "live/live.record.list.groovy";

	public LiveReviewListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(LiveSortInfo sortInfo) {

		addParams("psize", 10);
		if (sortInfo != null) {
			addParams("sortInfo", gson.toJson(sortInfo));
		}
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		BaseResponse parseredResponse = null;

		// A null base result returns null. Otherwise hasMore comes from the envelope, because the
		// object is built only from the body element.
		if (baseResponse != null) {
			parseredResponse = gson.fromJson(baseResponse.getBodyElement(),
					LiveReviewListResp.class);
			parseredResponse.setHasMore(baseResponse.isHasMore());
		}
		return parseredResponse;
	}
}
