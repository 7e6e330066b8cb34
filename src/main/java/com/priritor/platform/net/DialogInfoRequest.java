/*
 * Fetches the home-page dialog text with a GET to an endpoint under getYdyHost(), sending the app
 * name. The listener receives the base parser's HttpJsonResponse unchanged.
 */
package com.priritor.platform.net;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取首页弹窗文案
 */
public class DialogInfoRequest extends BaseUrlRequest
{
	public String url = getYdyHost() + "WebApi/homeText";
	public DialogInfoRequest(int method, IVolleyResponse response) {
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
	
    // 自定义解析方法
    @Override
    public Object doParse(CVolleyRequest request, String response)
            throws Exception {
        // This only casts the base result, so a base parser that returns a different type throws
        // ClassCastException here.
        HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(request, response);
        return jsonResponse;
    }
	
	public void setParams()
	{
		// The app name comes from AppInfoUtils, not from the ContextUtil app id used by
		// AnxunLiveAuthRequest.
		addParams("appName", AppInfoUtils.getAppName(MainApplication.getInstance()));
	}
}
