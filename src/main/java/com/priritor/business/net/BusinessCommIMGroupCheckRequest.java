/*
 * Queries Interface/checkUserImgroup with a group id and the current user's id from SYUserManager,
 * read when setParams runs, and relies on the base class's parsing. getMethod fixes the method at
 * 0.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessCommIMGroupCheckRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "Interface/checkUserImgroup";

	public BusinessCommIMGroupCheckRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	
	public void setParams(String gid){
		addParams("gid", gid);
		addParams("userId", SYUserManager.getInstance().getUserId());
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
