/*
 * Searches communities by keyword through ZsorgCli/search on the clouding host. Fixed paging
 * values are sent with the keyword, and the current platform app name is sent as org_alias. The
 * listener gets the raw reply string.
 */
package com.priritor.special.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 搜索社区
 */
public class CommunitySearchReq extends BaseUrlRequest{

	private final String URl = getCloudingHost() + "ZsorgCli/search";
	
	public CommunitySearchReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}
	
	public void setParams(String keyword){
		addParams("keyword", keyword);
		addParams("st", "0");
		addParams("sc", "0");
		// Each search asks for at most 10 results. The st and sc values are fixed at "0".
		addParams("count", "10");
		addParams("ydytype", "1");
		addParams("org_alias", AppInfoUtils.getPfAppName());
	}

	@Override
	public String getUrl() {
		return URl;
	}
	
	@Override
	public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception {
		// The base parse is bypassed, so callers receive the unparsed text and must decode it
		// themselves.
		return response;
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
