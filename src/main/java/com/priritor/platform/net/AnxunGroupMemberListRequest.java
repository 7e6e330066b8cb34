/*
 * Fetches the members of one group: setParams adds the gid, the request is a GET to an endpoint
 * under getPriritorHost(), and doParse turns the users array in the response body into a list of
 * member-info objects.
 */
package com.priritor.platform.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.AnXunGroupMemberInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

/**
 * 群成员列表
 *
 */
public class AnxunGroupMemberListRequest extends BaseUrlRequest {

	/**
	 * Fixed at construction from the host returned by getPriritorHost().
	 */
	public String url = getPriritorHost() + "anxun/getGroupMember.groovy";

	public AnxunGroupMemberListRequest(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		return 0; // GET
	}

	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception {
		final HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(request, json);
		JsonElement users = jsonResponse.getBody().get("users");
		// If users is missing or JSON null, array stays null and the method returns an empty list,
		// not null. A users value that is present but not an array makes getAsJsonArray throw, and
		// the exception leaves doParse.
		JsonArray array = (users == null || users.isJsonNull()) ? null : users.getAsJsonArray();
		ArrayList<AnXunGroupMemberInfo> list = new ArrayList<AnXunGroupMemberInfo>();
		if (array != null) {
			list = mGson.fromJson(array, new TypeToken<ArrayList<AnXunGroupMemberInfo>>() {
			}.getType());
		}
		return list;
	}

	public void setParams(String gid) {
		addParams("gid", gid);
	}
}
