/*
 * Requests a page of comments on a recording identified by a foreshow id, a live id or both, with
 * psize and lastId for paging. The reply body maps onto LiveRecordCommentListInfos.
 */
package com.veldania.priritor.live.net.req;

import android.text.TextUtils;

import com.veldania.priritor.live.model.LiveRecordCommentListInfos;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveRecordCommentListRequest extends BaseRequst {

	public LiveRecordCommentListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.record.comment.list.groovy";
	}

	public void setParams(String iliveId, String iforeshowId, String psize,
			String lastId) {

		// An id is sent only when it is non-empty and not "0". For example, liveId "0" with
		// foreshowId "42" sends only foreshowId. psize and lastId are added in every case.
		if (!TextUtils.isEmpty(iforeshowId) && !"0".equalsIgnoreCase(iforeshowId)) {
			addParams("foreshowId", iforeshowId);
		}
		if (!TextUtils.isEmpty(iliveId) && !"0".equalsIgnoreCase(iliveId)) {
			addParams("liveId", iliveId);
		}
		addParams("psize", psize);
		addParams("lastId", lastId);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveRecordCommentListInfos.class);
	}
}
