/*
 * Sends the organisation alias and the current user's id to ShangmaiApi/exitOrg on the getYdyHost
 * host. The user id is read from SYUserManager when setParams runs, not when the request is built.
 * The method is fixed at 0, and parsing comes from the base class.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessExitCommRequest extends BaseUrlRequest
{
    public String url = getYdyHost() + "ShangmaiApi/exitOrg";

    public BusinessExitCommRequest(int Method , IVolleyResponse response){
        super(Method, response);
    }
    @Override
    public String getUrl()
    {
        return url;
    }

    public void setParams(String org_alias){
    	addParams("org_alias", org_alias);
    	addParams("userId", SYUserManager.getInstance().getUserId());
    }

    @Override
    public int getMethod()
    {
        return 0;
    }
}
