/*
 * Lists the members of IM group gid through imGroupMembers, on behalf of the signed-in user.
 * doParse throws on a null response and otherwise wraps the parsed root object in an
 * HttpJsonResponse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * IM群成员
 */
public class SnsContactReq extends BaseUrlRequest
{

	public String checkpayurl = getYdyHost()+"Interface/imGroupMembers";
	
	public SnsContactReq(int what, IVolleyResponse callback) 
	{
		super(what, callback);
	}
    public void setSnsContactParam(String gid, String org_alias)
    {
    	// The requesting user is taken from SYUserManager, not from the caller.
    	addParams("userId", SYUserManager.getInstance().getUserId()); 
    	addParams("gid", gid); 
    	addParams("org_alias", org_alias); 
    }
    
    @Override
	public String getUrl() {
		return checkpayurl;
	}
	@Override
	public Object doParse(CVolleyRequest arg0, String result) throws Exception {
		// A null result is rejected before JsonParser sees it.
		if(result == null)
			throw  new Exception("response is null");
        JsonParser parser = new JsonParser();
	    JsonObject obj = (JsonObject) parser.parse(result);
	    return new HttpJsonResponse(obj);  
	}
}
