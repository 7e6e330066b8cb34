/*
 * Changes a user's subscription group. setParams sends the type, the token, the ids joined into
 * one comma list, and the group id as text.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

/**
 * 用户订阅信息修改
 */
public class SubModifyRequest extends BaseUrlRequest {
	private String URL = HOST + "subscribe/group.modify.groovy";

	public SubModifyRequest(int type, IVolleyResponse response) {
		super(type, response);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String type, String token, List<Object> ids, long groupId) {
		addParams("type", type);
		addParams("token", token);
		addParams("id", mkString(ids));
		addParams("groupId", String.valueOf(groupId));
	}
	
	/**
	 * Strips brackets and whitespace from the list's toString, so [12, 34] becomes "12,34" and an
	 * empty list becomes an empty string. A null list throws NullPointerException.
	 */
	private String mkString(List datas){
		return datas.toString().replaceAll("[\\[\\]\\s]", "");
	}
}
