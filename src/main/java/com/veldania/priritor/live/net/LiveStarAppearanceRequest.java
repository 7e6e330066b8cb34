/*
 * Builds a BaseRequst for a user's live list. toUserId and a fixed pageSize of 10 go in as
 * strings. A non-null LiveSortInfo is added as Gson JSON text, so it is sent as a quoted string
 * rather than a nested object. Parsing is BaseRequst's, unchanged.
 */
package com.veldania.priritor.live.net;

import com.google.gson.Gson;
import com.veldania.priritor.live.model.LiveSortInfo;

public class LiveStarAppearanceRequest extends BaseRequst {

	private String url = "live/user.live.list.groovy";

	public final static int PERSONALCENTER_LIVE_HASMORE = 0;
	public final static int PERSONALCENTER_LIVE_DATA = 1;

	public LiveStarAppearanceRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(long userId, LiveSortInfo liveSortInfo) {
		addParams("toUserId", userId + "");
		addParams("pageSize", 10 + "");
		if (liveSortInfo != null) {
			Gson gson = new Gson();
			addParams("sortInfo", gson.toJson(liveSortInfo));
		}
	}

	@Override
	public BaseResponse doParse(String result) throws Exception {
		return super.doParse(result);
	}

}
