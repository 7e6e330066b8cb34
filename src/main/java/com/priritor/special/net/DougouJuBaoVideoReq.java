/*
 * Reports a shared video through interface/reportVideo on the ydy host with an id, a reason and
 * image data. The current user is sent as the informer. The JSON reply is wrapped in an
 * HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/** 
 * @Description: 分享视频，评论举报视频
 */
public class DougouJuBaoVideoReq extends BaseUrlRequest{

	public String url = getYdyHost() + "interface/reportVideo";
	
	public DougouJuBaoVideoReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	//id	informer	reason	imgs
	public void setParams(String id,String reason,String imgs){
		addParams("id", id);
		// The informer is always the user signed in when setParams runs; callers cannot set it.
		addParams("informer", SYUserManager.getInstance().getUserId());
		addParams("reason", reason);
		addParams("imgs", imgs);
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception{
		// The base parse result is thrown away and the response is parsed again. The cast requires
		// a top-level JSON object.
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
