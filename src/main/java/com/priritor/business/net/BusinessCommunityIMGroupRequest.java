/*
 * Requests one page of Interface/chatlist for an organisation alias. setParams turns page into a
 * string by concatenation, so any int, including zero or a negative value, is sent as written.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessCommunityIMGroupRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "Interface/chatlist";

	public BusinessCommunityIMGroupRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String org_alias,int page){
		addParams("org_alias", org_alias);
		addParams("page", page+"");
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
