/*
 * Runs a keyword search in pages of 20, adding the sort cursor as gson JSON when given. doParse
 * maps the body element onto LiveSearchResultResp with listGson and copies hasMore from the
 * envelope parsed by the base class.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveSearchResultResp;

public class LiveSearchRequest extends BaseRequst {

	public LiveSearchRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/live.search.result.groovy";
	}

	public void setParams(String keyword, JsonObject sortInfo) {

		addParams("keyword", keyword);
		// The page size is 20 here, against 10 in the list requests, and a null sortInfo leaves
		// the sortInfo key out.
		addParams("psize", 20);
		if (sortInfo != null) {
			addParams("sortInfo", gson.toJson(sortInfo));
		}
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		BaseResponse parseredResponse = null;

		// A null base result returns null. Otherwise the flag from the envelope is set on the
		// parsed result.
		if (baseResponse != null) {
			parseredResponse = listGson.fromJson(
					baseResponse.getBodyElement(), LiveSearchResultResp.class);
			parseredResponse.setHasMore(baseResponse.isHasMore());
		}
		return parseredResponse;
	}
}
