/*
 * Edits the fan relation between two users. setParams sends both user ids with an operType, for
 * which the class offers OPERATETYPE_ADD and OPERATETYPE_DEL. doParse maps the reply body to
 * LiveStatusResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveStatusResp;

public class LiveFanceAddReq extends BaseRequst
{
	public static final String OPERATETYPE_ADD = "add";
	public static final String OPERATETYPE_DEL = "del";
	private String URL="live/fans.edit.groovy";
	public LiveFanceAddReq(int requestCode, IRequst requst)
	{
		super(requestCode, requst);
	}

	@Override
	public String getUrl()
	{
		return URL;
	}
	
	public void setParams(String userId, String toUserId, String operType){
		addParams("userId", userId);
		addParams("toUserId", toUserId);
		// operType is sent exactly as given, so any text other than the two constants also reaches
		// the server.
		addParams("operType", operType);
	}
	
	@Override
	public BaseResponse doParse(String bodyString) throws Exception 
	{
		BaseResponse response = super.doParse(bodyString);
		return gson.fromJson(response.getBodyJsonObject(), LiveStatusResp.class);
	}
}
