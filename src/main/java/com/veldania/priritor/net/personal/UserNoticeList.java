/*
 * Request for the current user's notice list, paged by the id of the last item already held.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 用户信息中的消息列表
 */
public class UserNoticeList extends BaseUrlRequest
{
	private String URL = HOST + "notice/notice.user.list.groovy";

	public UserNoticeList(int method, IVolleyResponse handler)
	{
		super(method, handler);
	}

	@Override
	public String getUrl()
	{
		return URL;
	}

	public void setParams(long lastId)
	{
		// Zero means no previous item and is sent as an empty value; 57 becomes "57".
		addParams("lastId", lastId == 0 ? "" : String.valueOf(lastId));
	}

}
