/*
 * Asks getDownUrl for a download address for an organisation alias, and returns the base parse's
 * HttpJsonResponse unchanged.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取下载地址
 */
public class GetDownUrlRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"interface/getDownUrl";
	
    public GetDownUrlRequest(int what, IVolleyResponse callback) 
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
    public void setParams(String org_alias) { 
    	// org_alias is the only parameter this request sends.
    	addParams("org_alias", org_alias);
    }
    
    
    
}
