/*
 * Loads the first-launch guide data as a POST and parses the body array into a list of
 * UserNewGuideInfo. sendReq is the shortcut that builds the request and hands it to CMainHttp.
 */
package com.priritor.platform.req;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.module.firstleader.UserNewGuideInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

/************************************************
 * @ClassName : FirstNewGuideDataReq
 * @Description: 首次进入引导数据请求
 */
public class FirstNewGuideDataReq extends BaseUrlRequest {

	private static final String URL = "webdata/guide.novice.show.5.6.groovy";

	public FirstNewGuideDataReq(int method, IVolleyResponse listener) {
		super(method, listener);
	}

	public static void sendReq(int method, IVolleyResponse response) {
		FirstNewGuideDataReq request=new FirstNewGuideDataReq(method,response);
		CMainHttp.getInstance().doRequest(request);
	}

	@Override
	public String getUrl() {
		return getPriritorCloudHost()+URL;
	}

	/**
	 * Returns 1 (POST), whatever method was passed to the constructor or to sendReq.
	 */
	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public Object doParse(CVolleyRequest request, String json) throws Exception {
		HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
		// The TypeToken keeps the List's element type, which a plain class literal would lose
		// through erasure.
		List<UserNewGuideInfo> info=mGson.fromJson(response.getBodyArray(),new TypeToken<List<UserNewGuideInfo>>(){}.getType());
		// Each item's int isSelected is copied into defaultSelected: 1 gives true, and any other
		// value, such as 0 or 2, gives false.
		for (UserNewGuideInfo data : info) {
			data.setDefaultSelected(data.getIsSelected()==1?true:false);
		}
		return info;
	}
}
