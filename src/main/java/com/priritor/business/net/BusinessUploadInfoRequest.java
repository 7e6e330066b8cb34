/*
 * Saves a user's profile to saveUserInfo, with getMethod returning 1 where the read requests here
 * return 0. Both setParams overloads send the same 21 keys. The nine-argument one sets isUp to 0,
 * registration according to the class comment, and sends every contact, page and status field as
 * an empty string. The nineteen-argument one sets isUp to 1 for an update and passes every field
 * through. The result is the base parse's HttpJsonResponse, returned unchanged.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 功能：个人中心
 * isUp 0(注册)，1（更新）
 */
public class BusinessUploadInfoRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ShangmaiApi/saveUserInfo";;
	
    public BusinessUploadInfoRequest(int what, IVolleyResponse callback) 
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
        // 1 sets this request apart from the others in this package, which return 0 or keep the
        // base default.
        return 1;
    }
     
    @Override
    public Object doParse(CVolleyRequest arg0, String result) throws Exception 
    {
    	
    	 HttpJsonResponse jp = (HttpJsonResponse) super.doParse(arg0, result);
         return jp;
        
    }
    
    /**
     * @param userId
     * @param name
     * @param sex
     * @param duty
     * @param city
     * @param trade
     * @param image_url
     * @param companyId
     * @param companyName
     */
    public void setParams(String userId,String name,String sex,String duty,String city,String trade,String image_url,String companyId,String companyName) 
    {
    	addParams("userId", userId);
    	addParams("pfAppName", "com.shangmai");
    	// Because this is the registration form, the fields this overload doesn't take are still
    	// added below as empty strings, so the key set matches the update overload exactly.
    	addParams("isUp", "0");
    	addParams("name", name);
    	addParams("sex", sex);
    	addParams("duty", duty);
    	addParams("city", city);
    	addParams("trade", trade);
    	addParams("image_url", image_url);
    	addParams("companyId", companyId);
		addParams("companyName", companyName);
    	// Empty strings are sent here rather than leaving the keys out.
    	addParams("phone", "");
    	addParams("phoneStatus", "");
    	addParams("wechart", "");
    	addParams("wechartStatus", "");
    	addParams("slogan", "");
    	addParams("introduce", "");
    	addParams("index_url", "");
    	addParams("logo", "");
    	addParams("email", "");
    	addParams("emailStatus", "");
    }

    /**
     * @param userId
     * @param name
     * @param sex
     * @param duty
     * @param city
     * @param phone
     * @param phoneStatus
     * @param image_url
     * @param wechart
     * @param wechartStatus
     * @param companyId
     * @param slogan
     * @param trade
     * @param index_url
     * @param logo
     * @param email
     * @param emailStatus
     * @param introduce
     * @param companyName
     */
    public void setParams(String userId,String name, String sex, String duty, String city,
            String phone, String phoneStatus, String image_url, String wechart, String wechartStatus,
			String companyId, String slogan, String trade, String index_url, 
			String logo, String email, String emailStatus, String introduce,String companyName)
    {
    	// The keys are added in a different order from the signature. Callers must follow the
    	// signature order: phone comes right after city, trade comes after slogan, and companyName
    	// is the last argument. Swapping two adjacent Strings compiles but sends each value under
    	// the wrong key.
    	addParams("userId", userId);
    	addParams("pfAppName", "com.shangmai");
    	// 1 marks an update, per the class comment.
    	addParams("isUp", "1");
    	addParams("name", name);
    	addParams("sex", sex);
    	addParams("duty", duty);
    	addParams("city", city);
    	addParams("trade", trade);
    	addParams("phone", phone);
    	addParams("companyName", companyName);
    	addParams("phoneStatus", phoneStatus);
    	addParams("image_url", image_url);
    	addParams("wechart", wechart);
    	addParams("wechartStatus", wechartStatus);
    	addParams("companyId", companyId);
    	addParams("slogan", slogan);
    	addParams("introduce", introduce);
    	addParams("index_url", index_url);
    	addParams("logo", logo);
    	addParams("email", email);
    	addParams("emailStatus", emailStatus);

    }
}
