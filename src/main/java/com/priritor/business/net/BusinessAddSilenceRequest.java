/*
 * Sends one org_alias to Interface/joinOfficial on the getYdyHost host and hands back the base
 * class's parsed HttpJsonResponse unchanged.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessAddSilenceRequest extends BaseUrlRequest
{
    public String url = getYdyHost() + "Interface/joinOfficial";

    public BusinessAddSilenceRequest(int Method , IVolleyResponse response){
        super(Method, response);
    }
    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception
    {
    	// The cast only narrows the type; if the base class returns anything other than an
    	// HttpJsonResponse, it throws ClassCastException.
    	HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
    	return response;
    }
    public void setParams(String org_alias){
    	addParams("org_alias", org_alias);
    }

    @Override
    public int getMethod()
    {
        // Returns a fixed 0, regardless of the Method value given to the constructor.
        return 0;
    }
  
}
