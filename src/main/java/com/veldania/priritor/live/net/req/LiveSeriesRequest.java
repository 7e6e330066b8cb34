/*
 * Fetches a page of foreshow entries: setParams adds sortInfo only when it is given. doParse maps
 * the body through listGson into BaseLiveListData and copies over the has-more flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveSeriesRequest extends BaseRequst {
	private String url = "live/pgc/user.foreshow.list.groovy";

	public LiveSeriesRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * With a null tJson no parameter is added at all.
	 */
	public void setParams(JsonObject tJson) {

		if (tJson != null) {
			addParams("sortInfo", gson.toJson(tJson));
		}
	}

	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse response = super.doParse(json);
		BaseResponse ret = null;
		// A null base response yields null.
		if (response != null) {
			BaseLiveListData baselive = listGson.fromJson(
					response.getBodyElement(), BaseLiveListData.class);
			baselive.setHasMore(response.isHasMore());
			ret = baselive;
		}
		return ret;
	}

}
