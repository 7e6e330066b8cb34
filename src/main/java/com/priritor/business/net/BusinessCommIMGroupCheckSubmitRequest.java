/*
 * Sends to interface/add_member on the getYdyHost host with one of two parameter sets. Both sets
 * carry gid and the current user id, and the method is fixed at 0.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessCommIMGroupCheckSubmitRequest extends BaseUrlRequest {
	public String url = getYdyHost() + "interface/add_member";

	public BusinessCommIMGroupCheckSubmitRequest(int Method, IVolleyResponse response) {
		super(Method, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	
	public void setParams(String gid,String introduce){
		addParams("gid", gid);
		addParams("userId", SYUserManager.getInstance().getUserId());
		addParams("introduce", introduce);
	}

    /**
     * Sends the user id under the key uids instead of userId, adds mode, source and text, and
     * sends no introduce.
     */
    public void setParams(String gid,String mode,String source,String text){
        addParams("gid", gid);
        addParams("uids", SYUserManager.getInstance().getUserId());
        addParams("mode", mode);
        addParams("source", source);
        addParams("text", text);
    }

	@Override
	public int getMethod() {
		return 0;
	}
}
