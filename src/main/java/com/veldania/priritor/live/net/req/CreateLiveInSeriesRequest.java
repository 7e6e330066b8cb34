/*
 * Creates a live inside a series. setParams mixes the caller's shop, title, category, time and
 * image with fixed values, and the reply body is mapped to CreateMeetLiveResp, the same type the
 * other create requests return.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CreateMeetLiveResp;
import com.veldania.priritor.live.utils.DateUtils;

public class CreateLiveInSeriesRequest extends BaseRequst
{

	public CreateLiveInSeriesRequest(int requestCode, IRequst requst)
	{
		super(requestCode, requst);
	}

	@Override
	public String getUrl()
	{
		return "live/pc/pgc/foreshow.update.groovy";
	}

	public void setParams(String shopId, String title, long time, String category,
			String imgurl)
	{
		// parentId, operaType, urlTag and foreshowType are fixed values sent on every call,
		// whatever the arguments are.
		addParams("parentId", 0);
		addParams("shopId", shopId);
		addParams("title", title);
		addParams("cateId", category);
		// The long time is formatted through DateUtils.toDataFormat first, whereas
		// CreateLiveRequest sends its time as the plain number.
		addParams("beginTime", DateUtils.toDataFormat(time));
		addParams("imgUrl", imgurl);
		addParams("operaType", 1);
		addParams("urlTag", 10004);
		addParams("foreshowType", 2);
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception
	{
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(),
				CreateMeetLiveResp.class);
	}

}
