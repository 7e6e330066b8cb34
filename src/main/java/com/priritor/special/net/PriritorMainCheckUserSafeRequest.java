/*
 * Sends the signed-in user's id and session token, a fixed anonymous flag and the platform app
 * name to SecurityCenter/CheckSafeInfo. The base URL comes from UrlConfig.getCommonRegister()
 * rather than getCloudingHost(). setParams must run before sending for any of these fields to go
 * out, and the reply keeps the parent's parsing.
 */
package com.priritor.special.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 用户安全信息检查
 * 
 */
public class PriritorMainCheckUserSafeRequest extends BaseUrlRequest {
	public String url;

	public PriritorMainCheckUserSafeRequest(int methodType,
			IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		url = UrlConfig.getCommonRegister() + "SecurityCenter/CheckSafeInfo";
	}


	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Object doParse(CVolleyRequest request, String data) throws Exception {
		return super.doParse(request, data);
	}

    public void setParams() {
        SYUserManager manager = SYUserManager.getInstance();
        String userId = manager.getUserId();
        // The session token from SYUserManager is sent under the key "sid".
        String sid = manager.getToken();
        // The anonymous flag is always "1" here, whatever state the user is in.
        String anonymous = "1";
        String api_appname = AppInfoUtils.getPfAppName();

        addParams("userid", userId);
        addParams("sid", sid);
        addParams("anonymous", anonymous);
        addParams("api_appname", api_appname);

	}
}
