/*
 * Sends a foreshow id and an operation type to the foreshow update endpoint and maps the whole
 * reply body into a LiveSeriesFocusInfo.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveSeriesFocusInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveSeriesFocusRequest extends BaseRequst {
	
	private String url = "live/pgc/user.foreshow.update.groovy";
	public LiveSeriesFocusRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return  url ;
	}
	
	/**
	 * Both numbers are sent as decimal strings, so foreshowId 12 and operType 1 go out as "12" and
	 * "1".
	 */
	public void setParams(long foreshowId,int operType) {
		addParams("foreshowId", foreshowId + "");
		addParams("operType", operType + "");
	}

	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse response = super.doParse(json);
		JsonObject body = response.getBodyJsonObject();
		return gson.fromJson(body, LiveSeriesFocusInfo.class);
	}

}
