/*
 * Stops a live by sending the live id, a user id and an int under roomId. The reply body is mapped
 * to LiveStatusResp after the base class parses the envelope.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStatusResp;

public class LiveEndRequest  extends BaseRequst{

	public LiveEndRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}

	@Override
	public String getUrl() {
		return "live/live.stop.groovy";
	}

	public void setParams(String liveId,String id, int ispublic) {
		addParams("liveId",liveId);
		addParams("userId",id);
		addParams("roomId",ispublic);
	}
	
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveStatusResp.class);
	}

}
