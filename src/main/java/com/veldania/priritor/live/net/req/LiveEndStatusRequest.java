/*
 * Loads the information for the page shown when a live ends. It sends the live id with a user id,
 * and the reply body is mapped by Gson to LiveEndStatusResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveEndStatusResp;

public class LiveEndStatusRequest extends BaseRequst{

	public LiveEndStatusRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}
	
	@Override
	public String getUrl() {
		return "live/live.stop.page.info.groovy";
	}


	public void setParams(String liveId, String id ) {
		addParams("liveId",liveId);
		// The id argument is sent under the key toUserId.
		addParams("toUserId",id);
	}
	
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveEndStatusResp.class);
	}

}
