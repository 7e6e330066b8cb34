/*
 * Requests the favorite list from favorite/favorite.list.groovy on HOST with a lastId parameter.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/*
 * 收藏列表
 */
public class UserFavoriteList extends BaseUrlRequest {

	public UserFavoriteList(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	private String URL = HOST + "favorite/favorite.list.groovy";

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(Long lastId) {
		// String.valueOf turns a null Long into the text null instead of throwing, so a missing
		// lastId is still sent.
		addParams("lastId", String.valueOf(lastId));
	}
}
