/*
 * Loads one page of a live list. setParams sets the page size, the org alias and the last id seen,
 * and can add a sort. doParse maps the body element with listGson into BaseLiveListData and
 * carries over the envelope's hasMore flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveAppearanceRequest extends BaseRequst {

	private String url="live/face.score.live.list.groovy";
	public LiveAppearanceRequest(int requestCode, IRequst requst) {
		super(requestCode,requst);
	}
	@Override
	public String getUrl() {
		return url;
	}
	public void setParams(JsonObject sort, String lastId) {
		// The page size is fixed at 10 in this overload, and the org alias is read from
		// LiveServicesHelper at call time.
		addParams("psize", 10);
		addParams("org_alias", LiveServicesHelper.getOrgAlias());
		addParams("lastId", lastId);
		// sortInfo is added only when a sort object is given, and it is sent as that object's Gson
		// JSON text.
		if(sort!=null){
			addParams("sortInfo", gson.toJson(sort));
		}
	}
	  	public void setParams(String userId, int pageSize, String lastId)
	  	{
		   	addParams("psize", pageSize);
			addParams("org_alias", LiveServicesHelper.getOrgAlias());
			addParams("lastId", lastId);
	  	}
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		BaseLiveListData mData = null;
		if (response != null) {
			mData =listGson.fromJson(response.getBodyElement(),BaseLiveListData.class);
			// hasMore is not read from the body, so it is copied across from the envelope.
			mData.setHasMore(response.isHasMore());
		}
		// Returns null when the base parse yields null.
		return mData;
	}

}
