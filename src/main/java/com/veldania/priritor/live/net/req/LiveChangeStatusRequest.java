/*
 * Updates a foreshow's status by sending a user id, the foreshow id, an operation type and a
 * message text. There is no doParse override, so the base class parsing is used as is.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;

public class LiveChangeStatusRequest  extends BaseRequst
{

	public LiveChangeStatusRequest(int requestCode, IRequst requst)
	{
		super(requestCode, requst);
	}

	@Override
	public String getUrl()
	{
		return "live/pgc/foreshow.status.update.groovy";
	}

	public void setParams(String userid, String id, int type, String reason)
	{
		addParams("userId", userid);
		addParams("foreshowId", id);
		addParams("operateType", type);
		addParams("message", reason);
	}
}
