/*
 * Checks a password for a foreshow. setParams sends the foreshow id and the password, and doParse
 * lets the base class parse the envelope before Gson maps its body JSON object into
 * CheckMeetLivePasswordResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CheckMeetLivePasswordResp;

public class CheckLivePasswordRequest extends BaseRequst {

	public CheckLivePasswordRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}
	@Override
	public String getUrl() {
		return "live/pgc/validate.live.password.groovy";
	}
	public void setParams(String foreshowId,String password) 
	{
		addParams("foreshowId",foreshowId );
		addParams("password", password);
	}
	
	@Override
	public BaseResponse doParse(String respString)throws Exception{
		BaseResponse response=super.doParse(respString);
		// The declared type stays BaseResponse, but the object returned is the typed response
		// built from the body, not the envelope itself.
		return gson.fromJson(response.getBodyJsonObject(), CheckMeetLivePasswordResp.class);
	}
}
