/*
 * Builds the forecast-list request for one srpId. doParse first lets the base class parse the
 * reply, then maps the body element onto BaseLiveListData with listGson and carries over the
 * hasMore flag.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveForecastListRequest extends BaseRequst {

	private String url = "live/pgc/live.pgc.foreshow.list.groovy";

	public LiveForecastListRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String srpId) {

		addParams("srpId", srpId);
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {

		BaseResponse baseResponse = super.doParse(responseString);
		BaseResponse parseredResponse = null;

		// A null base result makes this method return null rather than an empty list.
		if (baseResponse != null) {
			// 取出bodyelement走父类解析
			parseredResponse = listGson.fromJson(
					baseResponse.getBodyElement(), BaseLiveListData.class);
			// The list object is built only from the body element, so hasMore is copied from the
			// envelope the base class parsed.
			parseredResponse.setHasMore(baseResponse.isHasMore());
		}
		return parseredResponse;
	}
}
