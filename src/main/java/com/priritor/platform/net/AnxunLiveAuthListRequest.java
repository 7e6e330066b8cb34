/*
 * Fetches the live video entries for a group as a list of auth-info objects. setParams sends the
 * gid and the current user's id, the request goes to getPriritorHost() as a GET, and doParse keeps
 * the base parser's result only when its body is an array.
 */
package com.priritor.platform.net;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.AnXunLiveAuthInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个讲座的权限列表(其实就是直播的视频列表)
 *
 */
public class AnxunLiveAuthListRequest extends BaseUrlRequest {
	public String url = getPriritorHost() + "anxun/getVideo.groovy";

	public AnxunLiveAuthListRequest(int method, IVolleyResponse response) {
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
		List<AnXunLiveAuthInfo> list = new ArrayList<AnXunLiveAuthInfo>();
		// A body that is not a JSON array gives an empty list, never null.
		if (jsonResponse.isJsonArray()) {
			list = mGson.fromJson(jsonResponse.getBodyArray(), new TypeToken<ArrayList<AnXunLiveAuthInfo>>() {
			}.getType());
		}
		return list;
	}

	public void setParams(String gid) {
		addParams("gid", gid);
		// The user id is read when setParams is called, so it matches whoever is signed in at that
		// moment.
		addParams("uid", SYUserManager.getInstance().getUserId());
	}
}
