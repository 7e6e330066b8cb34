package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveCateResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveCateRequest extends BaseRequst {

	public LiveCateRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}

	@Override
	public String getUrl() {
		return "live/live.category.list.groovy";
	}
	
	
	public void setParams(){
		// Both values are read from LiveServicesHelper at call time, which is why setParams takes
		// no arguments.
		addParams("userId",LiveServicesHelper.getUserId());
		addParams("appId",LiveServicesHelper.getAppid());
	}
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveCateResp.class);
	}

}
