/*
 * Requests the groups owned by one user from Interface/getGroupsByOwner on the cloud host. The
 * static send method builds the request, sets its parameters and passes it to CMainHttp in a
 * single call.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class SCIMGroupListRequest extends BaseUrlRequest {

	public String url;

	public SCIMGroupListRequest(int methodType,
			IVolleyResponse iVolleyResponseCallBack) {
		super(methodType, iVolleyResponseCallBack);
		url = getCloudingHost() + "Interface/getGroupsByOwner";
	}

	public void setParams(String userId, long groupId, int search) {
		addParams("userId", userId);
	}

	public static void send(int methodType,
			IVolleyResponse iVolleyResponseCallBack, String userId,
			long groupId, int search) {
		SCIMGroupListRequest request = new SCIMGroupListRequest(methodType,
				iVolleyResponseCallBack);
		// Parameters are set before doRequest so that they are in place when the request is handed
		// over.
		request.setParams(userId, groupId, search);
		CMainHttp.getInstance().doRequest(request);

	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

}
