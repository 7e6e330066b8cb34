/*
 * Deletes a shared video or a comment through interface/delVideo on the ydy host. The id and the
 * rdel value are passed through unchanged. The JSON reply is wrapped in an HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 分享视频，删除评论或视频
 */
public class DougouDeleteVideoReq extends BaseUrlRequest{

	public String url = getYdyHost() + "interface/delVideo";
	
	public DougouDeleteVideoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String id,String rdel){
		addParams("id", id);
		addParams("rdel", rdel);
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse runs only for its side effects or exceptions; its result is discarded.
		// The raw text is then parsed as a JSON object, and a non-object reply throws.
		super.doParse(pVolleyRequest, response);
		JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject) parser.parse(response);
        HttpJsonResponse jsonResponse=new HttpJsonResponse(json);
		return jsonResponse;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
