/*
 * Builds a request for one user's profile on the getYdyHost base and hands back the
 * HttpJsonResponse that BaseUrlRequest's parse produces, without changing it. A caller constructs
 * it with a what code and a callback, then calls one of the two setParams overloads before the
 * request is sent.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 功能：个人中心
 */
public class BusinessMineInfoRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ShangmaiApi/userInfo";;
	
    public BusinessMineInfoRequest(int what, IVolleyResponse callback) 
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
    /**
     * viewUserId :查看谁的基本信息 userId :登录者信息
     */
    public void setParams(String viewUserId,String org_alias) {
    	
    	addParams("viewUserid", viewUserId);
    	// The viewer's id is read from SYUserManager when setParams runs, so it can differ from
    	// viewUserid when someone else's profile is being viewed.
    	addParams("userId", SYUserManager.getInstance().getUserId());
    	addParams("org_alias", org_alias);
    	
    }
    
    public void setParams(String viewUserId) {
    	
    	addParams("viewUserid", viewUserId);
    	// Viewer and viewed are the same id here, and org_alias is sent as an empty string rather
    	// than left out.
    	addParams("userId", viewUserId);
    	addParams("org_alias", "");
    	
    }
    
}
