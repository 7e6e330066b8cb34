/*
 * Fetches member-group data from getAppNewCommunity and maps the response body into a
 * BusinessOrgGuideBean with a Gson that has ListDeserializer registered for BaseListData. The
 * constructor builds that Gson once per request, and doParse uses it after the base parse has
 * produced the HttpJsonResponse. setParams sends the alias and the signed-in user's id.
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
	 * 新版 会员群接口
	 */
	public class BusinessNewCommunityRequest extends BaseUrlRequest
	{
		/**
		 * Used only in doParse. It is final and set in the constructor, so each request object
		 * carries its own configured instance.
		 */
		private final Gson mGson ;
		 public String url = getYdyHost()+"ZsorgCli/getAppNewCommunity";;
		
	    public BusinessNewCommunityRequest(int what, IVolleyResponse callback) 
	    {
	        super(what, callback);
	        GsonBuilder builder = new GsonBuilder();
	        // With this adapter registered, any BaseListData value inside the bean is built by
	        // ListDeserializer rather than by Gson's default reflection.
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
	         // The bean is mapped from the body object returned by getBody, not from the whole
	         // response text.
	         JsonObject object = jp.getBody();
	    	 BusinessOrgGuideBean orgbean = mGson.fromJson(object,BusinessOrgGuideBean.class);
	    	 return orgbean;
	       
	    }
	    
	    public void setParams(String org_alias) { 
	    	
	    	addParams("org_alias", org_alias); 
	    	// The user id comes from SYUserManager at the moment setParams is called.
	    	addParams("userid", SYUserManager.getInstance().getUserId());
	    }
	    
	    
	}
