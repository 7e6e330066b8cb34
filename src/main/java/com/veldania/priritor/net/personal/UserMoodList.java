/*
 * Request for a user's mood list, paged by pno and optionally scoped to one user.
 */
package com.veldania.priritor.net.personal;

import android.text.TextUtils;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 用户加油的列表
 */
public class UserMoodList extends BaseUrlRequest
{
	private String URL = HOST + "user/mood.list.groovy";

	public UserMoodList(int method, IVolleyResponse handler)
	{
		super(method, handler);
	}

	@Override
	public String getUrl()
	{
		return URL;
	}

	public void setParams(String userId, String pno)
	{
		// Null or empty userId leaves the field out entirely, while pno is always added as given.
		if (!TextUtils.isEmpty(userId))
		{
			addParams("userId", userId);
		}
		addParams("pno", pno);
	}

	
}
