/*
 * Sends userId, toUserId, liveId and operType to the role-setting endpoint as given and parses the
 * reply body into a LiveSetRoleResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveSetRoleResp;

public class LiveSetRoleRequest extends BaseRequst {
	public LiveSetRoleRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.pgc.role.set.groovy";
	}

	/**
	 * All four values are passed through unchanged; operType is a string here, while the focus
	 * request sends its operType built from an int.
	 */
	public void setParams(String userId, String toUserId, String liveId, String operType) {
		addParams("userId", userId);
		addParams("toUserId", toUserId);
		addParams("liveId", liveId);
		addParams("operType", operType);
	}

	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse response = super.doParse(json);
		LiveSetRoleResp resp = gson.fromJson(response.getBodyJsonObject(), LiveSetRoleResp.class);
		return resp;
	}
}
