/*
 * Fetches user info for a given name from a path under HOST, using method code 1 where the other
 * requests here use 0. doParse reports one parse result to the package-private callBack field,
 * when it is set, before returning its own result.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取用户信息的接口
 * 
 *
 */
public class GetSuperChainUserInfoRequest extends BaseUrlRequest{

	CallBack callBack;
	public GetSuperChainUserInfoRequest(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	public  String HTTP_URL_GET_USER_INFO = HOST + "pc/user/super.link.user.info.groovy";
	
	@Override
	public String getUrl() {
		return HTTP_URL_GET_USER_INFO;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	public void setParams( String name){
		addParams("name", name);
	}
	
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		try {
			if (callBack != null) {
				// The callback receives the result of one superclass parse. Any exception from
				// that parse or from the callback is printed and swallowed. The returned value
				// comes from a second, separate parse, and exceptions from that parse do
				// propagate.
				callBack.callBack(super.doParse(request, responseString));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.doParse(request, responseString);
	}
	public interface CallBack{
		public void callBack (Object  object);
	}
}
