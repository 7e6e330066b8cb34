/*
 * Fetches room details from one of two endpoints, chosen by whichever setParams overload ran last.
 * The live overload sends the live, user and room ids to the regular info endpoint. The foreshow
 * overload sends a foreshow id and inviter to the pgc info endpoint. Both add org_alias from
 * LiveServicesHelper and the key, and doParse logs the raw reply before mapping its body onto
 * LiveGetRoomInfo.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.SxbLog;

public class LiveGetRoomInfoRequest extends BaseRequst {

	/**
	 * Written by each setParams overload and read by getUrl, so the endpoint follows the most
	 * recent overload called; before any call it is false.
	 */
	private boolean isMeeting = false;

	public LiveGetRoomInfoRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		if (isMeeting) {
			return "live/pgc/live.info.groovy";
		}
		return "live/live.info.groovy";
	}

	public void setParams(String liveId, String userId, int roomId, String key,
			String rsaSign) {
		isMeeting = false;

		addParams("liveId", liveId);
		addParams("userId", userId);
		addParams("roomId", roomId);
		addParams("org_alias", LiveServicesHelper.getOrgAlias());
		addParams("key", key);
	}

	public void setParams(String foreshowId, String inviter, String key,
			String rsaSign) {

		isMeeting = true;

		addParams("foreshowId", foreshowId);
		addParams("inviter", inviter);
		addParams("org_alias", LiveServicesHelper.getOrgAlias());
		addParams("key", key);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		SxbLog.d("LiveGetRoomInfoRequest", responseString);
		BaseResponse baseResponse = super.doParse(responseString);
		return gson.fromJson(baseResponse.getBodyJsonObject(),
				LiveGetRoomInfo.class);
	}
}
