/*
 * Asks vipinfo for membership-benefit details for a given alias and user, and returns the base
 * parse's HttpJsonResponse unchanged.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 权益详情
 */
public class BusinessVIPInfoRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ZsorgCli/vipinfo";;
	
    public BusinessVIPInfoRequest(int what, IVolleyResponse callback) 
    {
        super(what, callback);
    }

    @Override
    public String getUrl() 
    {
        return url;
    }

    @Override
    public int getMethod() {
        return 0;
    }
     
    @Override
    public Object doParse(CVolleyRequest arg0, String result) throws Exception 
    {
    	
    	 HttpJsonResponse jp = (HttpJsonResponse) super.doParse(arg0, result);
         return jp;
        
    }
    public void setParams(String org_alias,String userid) { 
    	
    	// Both values come from the caller; unlike several other requests here, userid is not read
    	// from SYUserManager.
    	addParams("userid", userid); 
    	addParams("org_alias", org_alias);
    }
    
    
    
}
