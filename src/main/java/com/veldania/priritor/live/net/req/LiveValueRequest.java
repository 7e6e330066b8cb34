/*
 * Loads a page of ten live entries for a category. setParams fills page size, org alias, category
 * id, optional sortInfo and the user id, and setNoCacheParams can add randomTag. doParse maps the
 * body into LiveValueBean with the has-more flag; mTagCateId is only held on the request and never
 * sent.
 */
package com.veldania.priritor.live.net.req;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveValueRequest extends BaseRequst {

	private String url = "live/pgc/value.live.list.groovy";
	/**
	 * Set and read through the accessors below; no parameter or URL here uses it.
	 */
	private int mTagCateId;

	public LiveValueRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * psize and categoryId go as numbers, org_alias and userId come from LiveServicesHelper at
	 * call time.
	 */
	public void setParams(JsonObject tJson, long categoryId, String srpId){
		addParams("psize", 10);
		addParams("org_alias",LiveServicesHelper.getOrgAlias());
		addParams("categoryId", categoryId);
		if (tJson != null)
			addParams("sortInfo", gson.toJson(tJson));
		addParams("userId",LiveServicesHelper.getUserId());
	}
   /**
    * Adds randomTag only when it is neither null nor empty; otherwise nothing is added.
    */
   public void setNoCacheParams(String randomTag){
		if (!TextUtils.isEmpty(randomTag)) {
			addParams("randomTag", randomTag);
		}
   }
	@Override
	public BaseResponse doParse(String json) throws Exception {
		BaseResponse response = super.doParse(json);
		BaseResponse ret = null;
		// A null base response yields null.
		if (response != null) {
			LiveValueBean baselive = listGson.fromJson(
                    response.getBodyElement(), LiveValueBean.class);
		    baselive.setHasMore(response.isHasMore());
			ret = baselive;
		}
		return ret;
	}

	public int getTagCateId() {
		return mTagCateId;
	}

	public void setTagCateId(int mTagCateId) {
		this.mTagCateId = mTagCateId;
	}
}
