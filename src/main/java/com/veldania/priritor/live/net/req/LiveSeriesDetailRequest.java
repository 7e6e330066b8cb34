/*
 * Requests one page of a live series list. One setParams overload sends page size, org alias,
 * series id and optional sort info, and the other adds a shop id. doParse maps the reply body
 * through listGson into a LiveSeriesListResp and copies in the base response's has-more flag.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveSeriesDetailRequest extends BaseRequst {
	private String url="live/pgc/value.live.group.list.groovy";
	public LiveSeriesDetailRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return  url ;
	}
	/**
	 * categoryId is sent under liveSerieId and both numbers go as decimal strings; sortInfo is
	 * left out when tJson is null.
	 */
	public void setParams(int pgSize,JsonObject tJson, long categoryId,String srpId) {
		addParams("psize", pgSize + "");
		addParams("org_alias", LiveServicesHelper.getOrgAlias());
		addParams("liveSerieId", categoryId + "");
		if (tJson != null)
			addParams("sortInfo", gson.toJson(tJson));
	}
	/**
	 * Same fields as the other overload, plus shopId sent as a string after sortInfo.
	 */
	public void setParams(int pgSize,JsonObject tJson, long categoryId,long shopId,String srpId) {
		addParams("psize", pgSize + "");
		addParams("org_alias", LiveServicesHelper.getOrgAlias());
		addParams("liveSerieId", categoryId + "");
		if (tJson != null)
			addParams("sortInfo", gson.toJson(tJson));
		addParams("shopId", shopId+"");
	}

	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse response = super.doParse(json);
		BaseResponse ret = null;
		// A null base response yields null, not an empty list object.
		if (response != null) {
			LiveSeriesListResp baselive = listGson.fromJson(
					response.getBodyElement(), LiveSeriesListResp.class);
			baselive.setHasMore(response.isHasMore());
			ret = baselive;
		}
		return ret;
	}
	
	
}
