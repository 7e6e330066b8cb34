/*
 * Requests a user's collection list in pages of 10, with an optional sort cursor. doParse maps the
 * body element onto LiveCollectionListResp with listGson.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveCollectionListResp;

public class LiveMyCollectionListRequest extends BaseRequst {

	public LiveMyCollectionListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.collection.list.groovy";
	}

	public void setParams(String userId, JsonObject sortInfo) {
		addParams("psize", 10);
		addParams("userId", userId);
		if (sortInfo != null) {
			// sortInfo is serialized with JsonObject.toString here, where the other list requests
			// use gson.toJson; both produce JSON text.
			addParams("sortInfo", sortInfo.toString());
		}
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		LiveCollectionListResp parseredResponse = null;

		// No hasMore is copied onto this response, and a null base result yields null.
		if (baseResponse != null) {
			parseredResponse = listGson.fromJson(
					baseResponse.getBodyElement(),
					LiveCollectionListResp.class);
		}

		return parseredResponse;
	}
}
