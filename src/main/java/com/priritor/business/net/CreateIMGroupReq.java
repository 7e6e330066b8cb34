/*
 * Creates an IM group through createImGroup from an owner id, an alias, invite and check settings,
 * an entry condition and a group name. The field named checkpayurl holds that path. doParse throws
 * on a null response and otherwise parses the text with JsonParser into an HttpJsonResponse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 创建IM群
 */
public class CreateIMGroupReq extends BaseUrlRequest
{

	public String checkpayurl = getYdyHost()+"Interface/createImGroup";
	
	public CreateIMGroupReq(int what, IVolleyResponse callback) 
	{
		super(what, callback);
	}
    /**
     * The key strings are sent exactly as written, so changing their spelling changes what the
     * server receives.
     */
    public void setIMGroupParam(String owerId, String org_alias, String openInvite,String openCheck,String entryCondtion, String groupName)
    {
    	addParams("owerId", owerId); 
    	addParams("org_alias", org_alias); 
    	addParams("openInvite", openInvite);
    	addParams("openCheck", openCheck);
    	addParams("entryCondtion", entryCondtion); 
    	addParams("groupName", groupName);
    }
    
    @Override
	public String getUrl() {
		return checkpayurl;
	}
	@Override
	public Object doParse(CVolleyRequest arg0, String result) throws Exception {
		// A null result fails here with an explicit message, before any parsing is attempted.
		if(result == null)
			throw  new Exception("response is null");
        JsonParser parser = new JsonParser();
	    // The cast requires the root to be a JSON object.
	    JsonObject obj = (JsonObject) parser.parse(result);
	    return new HttpJsonResponse(obj);  
	}
}
