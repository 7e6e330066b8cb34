/*
 * Creates a live foreshow. setParams fills the values posted to a fixed endpoint, and doParse
 * turns the reply body into CreateMeetLiveResp. There are two overloads, and the second sends
 * everything the first does plus a shopId.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CreateMeetLiveResp;

public class CreateLiveRequest extends BaseRequst
{

	public CreateLiveRequest(int requestCode, IRequst requst)
	{
		super(requestCode, requst);
	}

	@Override
	public String getUrl()
	{
		return "live/pgc/live.pgc.foreshow.create.groovy";
	}

	public void setParams(long userId2, String title, String brief, long time,
			int foreshowType, String livePassword, String url1, String url2,
			String ticketprice)
	{
		addParams("userId", userId2);
		addParams("title", title);
		addParams("brief", brief);
		// beginTime is sent as the decimal text of the long with no date formatting; for example,
		// 1500 becomes "1500".
		addParams("beginTime", String.valueOf(time));
		addParams("foreshowType", foreshowType);
		addParams("livePassword", livePassword);
		addParams("foreshowImgUrl", url1);// 列表封面图片
		addParams("liveImgUrl", url2);// 内页背景图片
		// ticketPrice stays a string and is passed on exactly as given.
		addParams("ticketPrice", ticketprice);
	}

	public void setParams(long userId2, String title, String brief, long time,
			int foreshowType, String livePassword, String url1, String url2,
			String ticketprice, String shopId)
	{
		addParams("userId", userId2);
		addParams("title", title);
		addParams("brief", brief);
		addParams("beginTime", String.valueOf(time));
		addParams("foreshowType", foreshowType);
		addParams("livePassword", livePassword);
		addParams("foreshowImgUrl", url1);// 列表封面图片
		addParams("liveImgUrl", url2);// 内页背景图片
		addParams("ticketPrice", ticketprice);
		// shopId is the only value this overload adds to the first one.
		addParams("shopId", shopId);
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception
	{
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(),
				CreateMeetLiveResp.class);
	}

}
