/*
 * Sends a membership join to joinvip and returns the base parse's HttpJsonResponse unchanged. The
 * two setParams overloads add the same keys in the same order. The five-argument one also adds
 * out_trade_no, and it is the only key that sets them apart.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 加入VIP
 */
public class BusinessVIPJoinRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ZsorgCli/joinvip";
	
    public BusinessVIPJoinRequest(int what, IVolleyResponse callback) 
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
    
    //非支付参数
    public void setParams(String org_alias,String userid,String isPay,String year) { 
    	
    	addParams("userid", userid); 
    	addParams("org_alias", org_alias);
    	addParams("isPay", isPay);
    	addParams("year", year);
    	// os is fixed in both overloads. username is read from SYUserManager when setParams runs,
    	// not passed in.
    	addParams("os", "1");
    	addParams("username", SYUserManager.getInstance().getUserName());
    }
    
    //带订单号的参数
    public void setParams(String org_alias,String userid,String isPay,String year,
			String outTradeNo) { 
    	
    	addParams("userid", userid); 
    	addParams("org_alias", org_alias);
    	addParams("isPay", isPay);
    	addParams("year", year);
    	// The order number is added only by this overload; the four-argument form omits the key
    	// entirely.
    	addParams("out_trade_no", outTradeNo);
    	addParams("os", "1");
    	addParams("username", SYUserManager.getInstance().getUserName());
    }
}
