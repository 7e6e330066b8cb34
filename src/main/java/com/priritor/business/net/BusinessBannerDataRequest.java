/*
 * Fetches carousel image data from Interface/getImgShow on the getYdyHost host and turns the
 * response body into a BusinessBannerData with Gson. No parameters are added in this class.
 */
package com.priritor.business.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.BusinessBannerData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessBannerDataRequest extends BaseUrlRequest
{
    public String url = getYdyHost() + "Interface/getImgShow";

    public BusinessBannerDataRequest(int Method , IVolleyResponse response){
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
    	HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        // The anonymous TypeToken subclass yields the plain BusinessBannerData type, so this
        // matches passing BusinessBannerData.class; a null body gives a null result.
        BusinessBannerData data = new Gson().fromJson(response.getBody(), new TypeToken<BusinessBannerData>()
        {
        }.getType());
    	return data;
    }

    @Override
    public int getMethod()
    {
        return 0;
    }
}
