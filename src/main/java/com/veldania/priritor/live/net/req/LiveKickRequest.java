/*
 * Sends a kick request to the pgc kick endpoint for one live room. doParse turns the reply body
 * into LiveKickResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveKickResp;

public class LiveKickRequest extends BaseRequst {

	public LiveKickRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/pgc/kick.member.groovy";
	}

	/**
	 * The argument order matters: the admin goes out as userId and the second argument as
	 * kikcedUserId. Swapping the two would send the roles reversed.
	 */
	public void setParams(String admin, String user, String liveId,String roomId) {
		addParams("userId", admin);
		addParams("kikcedUserId", user);
		addParams("liveId", liveId);
		addParams("roomId", roomId);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveKickResp.class);
	}
}
