/*
 * Request for the user's reply list for one interest, paged by page size and page number.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获得我的评论列表
 */
public class UserReplyList extends BaseUrlRequest
{

	public String URL = HOST + "interest/follow.my.blog.groovy";

	public UserReplyList(int method, IVolleyResponse handler)
	{
		super(method, handler);
	}

	/**
	 * 请求参数
	 */
	public void setParams(String interest_id, String psize, String pno)
	{
		addParams("interest_id", interest_id);
		addParams("psize", psize);
		addParams("pno", pno);
	}

	@Override
	public String getUrl()
	{
		return URL;
	}
	
	

}
