/*
 * Fetches the info for one recording identified by a live id, a foreshow id or both. org_alias
 * from LiveServicesHelper is always included, and the reply body maps onto LiveReviewStatusResp.
 */
package com.veldania.priritor.live.net.req;

import android.text.TextUtils;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveReviewStatusReq extends BaseRequst {

	public LiveReviewStatusReq(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.record.info.groovy";
	}

	public void setParams(String iliveId, String iforeshowId) {

		// Ids that are empty or "0" are left out. For example, liveId "0" with foreshowId "7"
		// sends only org_alias and foreshowId, and if both ids are skipped only org_alias is sent.
		if (!TextUtils.isEmpty(iliveId) && !"0".equalsIgnoreCase(iliveId)) {
			addParams("liveId", iliveId);
		}
        addParams("org_alias", LiveServicesHelper.getOrgAlias());
		if (!TextUtils.isEmpty(iforeshowId) && !"0".equalsIgnoreCase(iforeshowId)) {
			addParams("foreshowId", iforeshowId);
		}
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveReviewStatusResp.class);
	}

}
