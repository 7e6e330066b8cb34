/*
 * Builds a BaseRequst for a value live list by category and target user, then decodes the
 * decrypted body into a LiveValueBean with listGson, so BaseDelegatedMod entries go through
 * BaseListDeserializer.
 */
package com.veldania.priritor.live.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveStarValueRequest extends BaseRequst {

	private String url = "live/pgc/value.live.list.groovy";
	private int mTagCateId;

	public LiveStarValueRequest(int requestId, IRequst iRequst) {
		super(requestId, iRequst);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * psize, categoryId and targetUserId are sent as JSON numbers, and sortInfo as Gson text,
	 * which becomes a string value. userId is always the current id from LiveServicesHelper; the
	 * userId argument becomes targetUserId.
	 */
	public void setParams(JsonObject sortInfo, long categoryId, long userId) {
		addParams("psize", 10);
		addParams("categoryId", categoryId);
		if (sortInfo != null) {
			addParams("sortInfo", gson.toJson(sortInfo));
		}
		addParams("userId", LiveServicesHelper.getUserId());
		addParams("targetUserId", userId);
	}
	
	/**
	 * A null or empty tag adds nothing and leaves any earlier randomTag in place.
	 */
	public void setNoCacheParams(String randomTag) {
		if (!TextUtils.isEmpty(randomTag)) {
			addParams("randomTag", randomTag);
		}
	}

	/**
	 * Returns the bean, or null when the body element is null; a non-200 status still throws
	 * BaseError from the superclass. hasMore is copied from the response onto the bean.
	 */
	@Override
	public BaseResponse doParse(String result) throws Exception {
		BaseResponse response = super.doParse(result);
		JsonElement element = response.getBodyElement();
		LiveValueBean bean = null ;
		if (element != null) {
			bean = listGson.fromJson(element, LiveValueBean.class);
			bean.setHasMore(response.isHasMore());
		}
		return bean;
	}

	public int getTagCateId() {
		return mTagCateId;
	}

	public void setTagCateId(int tagCateId) {
		this.mTagCateId = tagCateId;
	}

}
