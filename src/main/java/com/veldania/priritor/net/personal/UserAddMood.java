/*
 * Sends a mood id and signature text to the user/mood.add.groovy path on HOST; setParams adds both
 * as string parameters before the request is sent.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/*
 *添加我的心情mood_id和签名signature字段
 */
public class UserAddMood extends BaseUrlRequest {

	public UserAddMood(int method, IVolleyResponse mListener) {
		super(method, mListener);
	}

	private String URL = HOST + "user/mood.add.groovy";

	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String mood_id, String signature) {
		addParams("mood_id", mood_id);
		addParams("signature", signature);
	}
}
