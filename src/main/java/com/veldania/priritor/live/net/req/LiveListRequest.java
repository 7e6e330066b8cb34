/*
 * Builds a paged live-list request whose endpoint is fixed at construction. listType 3 selects the
 * record list, and any other value keeps the live list. setParams asks for pages of 10 and adds
 * the sort cursor as JSON. doParse maps the body element onto BaseLiveListData with listGson and
 * copies the envelope's hasMore flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveListRequest extends BaseRequst {

	private String url = "live/live.list.groovy";

	public LiveListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	public LiveListRequest(int listType, int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);

		// For example, listType 3 switches to the record list, while 1 or 2 leave the default in
		// place.
		if (listType == 3) {
			url = "live/live.record.list.groovy";
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(JsonObject sortInfo) {

		addParams("psize", 10);
		// A null sortInfo leaves the key out entirely rather than sending an empty value.
		if (sortInfo != null) {
			addParams("sortInfo", gson.toJson(sortInfo));
		}
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		BaseResponse parseredResponse = null;

		if (baseResponse != null) {
			// 取出bodyelement走父类解析
			parseredResponse = listGson.fromJson(
					baseResponse.getBodyElement(), BaseLiveListData.class);
			parseredResponse.setHasMore(baseResponse.isHasMore());
		}
		return parseredResponse;
	}
}
