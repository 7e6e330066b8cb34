/*
 * Fetches organisation-guide data from getAppCommunity and maps the response body into a
 * BusinessOrgGuideBean. It uses a Gson built in the constructor with ListDeserializer registered
 * for BaseListData. Apart from the path it calls, it matches BusinessNewCommunityRequest,
 * including the parameters it sends.
 */
package com.priritor.business.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 组织介绍
 */
public class BusinessOrgGuideRequest extends BaseUrlRequest
{
	private final Gson mGson ;
	 public String url = getYdyHost()+"ZsorgCli/getAppCommunity";;
	
    public BusinessOrgGuideRequest(int what, IVolleyResponse callback) 
    {
        super(what, callback);
        GsonBuilder builder = new GsonBuilder();
        // BaseListData values inside the bean go through ListDeserializer instead of default
        // reflection.
        builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        mGson=builder.create();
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
         // Only the body from getBody is mapped; anything else in the HttpJsonResponse is dropped
         // from the result.
         JsonObject object = jp.getBody();
    	 BusinessOrgGuideBean orgbean = mGson.fromJson(object,BusinessOrgGuideBean.class);
    	 return orgbean;
       
    }
    
    public void setParams(String org_alias) { 
    	
    	addParams("org_alias", org_alias); 
    	// userid is taken from SYUserManager, not from the caller.
    	addParams("userid", SYUserManager.getInstance().getUserId());
    }
    
    
}
