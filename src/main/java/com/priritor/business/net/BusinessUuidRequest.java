/*
 * Looks up a property by mid and passes the org_alias field of the response body to an
 * OATimeWidgit.PopCallBack. Each return in doParse is an empty string, so the alias reaches
 * callers only through that callback. setCallBack has to be called before the response is parsed,
 * or the alias is dropped.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 功能：组织 Uuid
 */
public class BusinessUuidRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"Interface/getPropertyByMid";;
	 /**
	  * Stays null until setCallBack receives a non-null value, and doParse checks for null before
	  * each use.
	  */
	 OATimeWidgit.PopCallBack callBack ;
	
    public BusinessUuidRequest(int what, IVolleyResponse callback) 
    {
        super(what, callback);
    }
    
    public void setCallBack(OATimeWidgit.PopCallBack callback)
	{
		// A null argument is ignored, so a callback that was already set cannot be cleared this
		// way.
		if (callback != null)
		{
			callBack = callback;
		}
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
    	 JsonObject object = null ;
    	 try
		{
    		 // A failure in getBody is only printed. object stays null and the empty-alias branch
    		 // below runs.
    		 object = jp.getBody();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
    	 if (object == null)
		{
    		 if (callBack != null)
			{
    			 // The callback is still told, with an empty string, when no body could be read.
    			 callBack.callBack("");
			}
    		 return "";
		}
    	 if (callBack != null)
		{	
    		 // If the body has no org_alias, JsonObject.get returns null and getAsString throws
    		 // NullPointerException out of doParse.
    		 callBack.callBack(object.get("org_alias").getAsString());
		}
    	 return "";
       
    }
    
    public void setParams(String mid) {

        addParams("mid", mid);
    }
}
