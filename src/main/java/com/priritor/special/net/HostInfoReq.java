/*
 * Asks api/getUserType on the getCJHLHost() host for a user's type, sending the given uid as
 * userId. send builds the request with the fixed id 36001 and queues it on CMainHttp, and parsing
 * is left to the inherited doParse.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/****
 * 获取用户类型
 * 
 *
 */

public class HostInfoReq extends BaseUrlRequest {

	public HostInfoReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	@Override
	public int getMethod() {
		return 0;
	}
	
	public  String url = BaseUrlRequest.getCJHLHost() + "api/getUserType";
	public void setParams(String uid) {
		addParams("userId", uid);
	}
	public static void send(IVolleyResponse dataParser,String uid){
		HostInfoReq req = new HostInfoReq(36001,dataParser);
		req.setParams(uid);
		CMainHttp.getInstance().doRequest(req);
	}
}
