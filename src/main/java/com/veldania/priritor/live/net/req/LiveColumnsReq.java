/*
 * Fetches the columns shown for a live. setParams sends the current user and the ids given, and
 * the reply body is mapped by Gson to LiveColumnsResp once the base class has parsed the envelope.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveColumnsResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveColumnsReq extends BaseRequst {
	public LiveColumnsReq(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.h5.columns.groovy ";
	}

	public void setParams(String liveId, String userId) {
		// userId is read from LiveServicesHelper at call time, so it is not taken from the
		// arguments.
		addParams("userId",LiveServicesHelper.getUserId());
		addParams("foreshowId",liveId);
		addParams("liveId",userId);
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveColumnsResp.class);
	}

}
