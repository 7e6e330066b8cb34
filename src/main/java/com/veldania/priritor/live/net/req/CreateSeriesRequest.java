/*
 * Creates a series for a shop from a title and an image. Two fixed values go with them, and the
 * reply body is mapped to CreateMeetLiveResp, just as for live creation.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CreateMeetLiveResp;

public class CreateSeriesRequest extends BaseRequst
{

	public CreateSeriesRequest(int requestCode, IRequst requst)
	{
		super(requestCode, requst);
	}

	@Override
	public String getUrl()
	{
		return "live/pc/pgc/foreshow.group.update.groovy";
	}

	public void setParams(String shopId, String title, String imgUrl)
	{
		addParams("shopId", shopId);
		addParams("title", title);
		// showIn is always 2 and operaType is always 1, whatever the arguments are.
		addParams("showIn", 2);
		addParams("imgUrl", imgUrl);
		addParams("operaType", 1);
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception
	{
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(),
				CreateMeetLiveResp.class);
	}

}
