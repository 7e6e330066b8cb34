/*
 * Loads one page of comments for a live by sending the live id with page values. The base class
 * parses the envelope, and Gson maps the body into LiveCommentListInfos.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.LiveCommentListInfos;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveCommentListRequest extends BaseRequst {

	public LiveCommentListRequest(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.comment.list.groovy";
	}
	
	public void setParams(String liveId, String offset, String num) 
	{
		addParams("liveId",liveId );
		// All three values go through as strings; offset is sent under psize and num under lastId.
		addParams("psize", offset);
		addParams("lastId", num);
	}
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveCommentListInfos.class);
	}

}
