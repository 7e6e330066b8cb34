/*
 * Joins a community group: setParams puts four values on a fixed relative endpoint, and doParse
 * hands back the base class's parsed envelope as is, with no typed body.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class AddGroupRequest extends BaseRequst{

	public AddGroupRequest(int requestCode,IRequst requst) {
		super(requestCode,requst);
	}

	@Override
	public String getUrl() {
		return "live/pgc/join.community.groovy";
	}
	
	public void setParams(String interestId,String orgAlias,String gid,long type){
		
		addParams("interestId", interestId);
		addParams("orgAlias", orgAlias);
		addParams("gid", gid);
		// type is sent as a long, while the other three values are strings passed through as
		// given.
		addParams("type", type);
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return response;
	}
}
