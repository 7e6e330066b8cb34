/*
 * Fetches the interest list for an organisation alias from getInterest. doParse wraps the parsed
 * root object in an HttpJsonResponse without calling the base parse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取兴趣列表
 */
public class InterestListReq extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ZsorgCli/getInterest";
	
    public InterestListReq(int what, IVolleyResponse callback) 
    {
        super(what, callback);
    }

    @Override
    public String getUrl() 
    {
        return url;
    }

    public void setParams(String org_alias) { 
    	addParams("org_alias", org_alias);
    }
    
    @Override
    public Object doParse(CVolleyRequest arg0, String result) throws Exception {

	        JsonParser parser = new JsonParser();
		    // There is no null check before parsing here, so a null result fails inside the parse
		    // step rather than with the "response is null" message used elsewhere.
		    JsonObject obj = (JsonObject) parser.parse(result);
		    return new HttpJsonResponse(obj);  
		    
	}
}
