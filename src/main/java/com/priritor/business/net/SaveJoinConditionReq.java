/*
 * Saves an IM group's entry settings through saveImGroupEntryCondtion for group gid. It sends the
 * same invite, check and condition keys that CreateIMGroupReq sends, and parses the response text
 * into an HttpJsonResponse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 保存IM群加入条件
 */
public class SaveJoinConditionReq extends BaseUrlRequest
{

	public String checkpayurl = getYdyHost()+"Interface/saveImGroupEntryCondtion";
	
	public SaveJoinConditionReq(int what, IVolleyResponse callback) 
	{
		super(what, callback);
	}
    /**
     * These keys match CreateIMGroupReq's, except that gid takes the place of the owner id and
     * group name.
     */
    public void setSnsNavParam(String gid, String org_alias, String openInvite,String openCheck,String entryCondtion)
    {
    	addParams("gid", gid); 
    	addParams("org_alias", org_alias); 
    	addParams("openInvite", openInvite);
    	addParams("openCheck", openCheck);
    	addParams("entryCondtion", entryCondtion); 
    }
    
    @Override
	public String getUrl() {
		return checkpayurl;
	}
	@Override
	public Object doParse(CVolleyRequest arg0, String result) throws Exception {
		// A null result fails with an explicit message before parsing.
		if(result == null)
			throw  new Exception("response is null");
        JsonParser parser = new JsonParser();
	    JsonObject obj = (JsonObject) parser.parse(result);
	    return new HttpJsonResponse(obj);  
	}
}
