/*
 * Fetches the header tab list from Interface/indextaglist on the getCloudingHost() host and
 * identifies the app with the pfAppName parameter. send builds the request with the fixed request
 * id 36005, sets that parameter and queues it on CMainHttp. A request built directly must call
 * setParams itself, or it goes out without pfAppName.
 */
package com.priritor.special.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**云猜头部Tab接口
 */

public class GetHomeTagReq extends BaseUrlRequest {

	public GetHomeTagReq(int requestId, IVolleyResponse response) {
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
	public  String url = BaseUrlRequest.getCloudingHost() + "Interface/indextaglist";
	public void setParams() {
		addParams("pfAppName", AppInfoUtils.getPfAppName());
	}
	public static void send(IVolleyResponse dataParser){
		GetHomeTagReq req = new GetHomeTagReq(36005,dataParser);
		req.setParams();
		CMainHttp.getInstance().doRequest(req);	
	}
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		return (HttpJsonResponse) super.doParse(request,responseString);
	}
}
