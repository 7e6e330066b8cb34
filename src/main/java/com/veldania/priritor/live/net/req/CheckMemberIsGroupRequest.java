/*
 * Asks whether a user is in the group of a live. The live id is sent as a number and the user id
 * as text; after the base class parses the envelope, the body becomes CheckMemberGroupResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CheckMemberGroupResp;

/**
 * 用户是否在group中
 */
public class CheckMemberIsGroupRequest extends BaseRequst {

	public CheckMemberIsGroupRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}
	
	
	@Override
	public String getUrl() {
		return "live/pgc/member.isgroup.groovy";
	}
	public void setParams(long liveId,String userId){
		
		// liveId goes in as a long here, while the user id stays a string.
		addParams("liveId", liveId);
		addParams("userId", userId);
		
	}
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(),
				CheckMemberGroupResp.class);
	}

}
