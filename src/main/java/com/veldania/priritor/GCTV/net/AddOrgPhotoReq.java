/*
 * Sends an organization alias and an image URL to the cloud host's updateOrgLogo interface. The
 * caller fills them in with setParams before dispatch, and the response is handed to the base
 * class parse unchanged.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class AddOrgPhotoReq extends BaseUrlRequest{
    public String URL = UrlConfig.getCloudingHost() + "Interface/updateOrgLogo";
    OATimeWidgit.PopCallBack callBack;
	public AddOrgPhotoReq(int what,IVolleyResponse listener) {
		super(1212121, listener);		
	}
	public void setCallBack(OATimeWidgit.PopCallBack callBack) {
		// A null callback is ignored, so this setter cannot clear a callback that was already set.
		if(callBack != null){
			this.callBack = callBack;
		}
	}
	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String orgalias,String imgUrl){
		addParams("org_alias", orgalias);
		addParams("img_url", imgUrl);
	}
	@Override
	public Object doParse(CVolleyRequest request, String response)
			throws Exception {
		return super.doParse(request, response);
	}
}
