/*
 * Searches by company name through ShangmaiApi/companySearch. It overrides neither getMethod nor
 * doParse, so both come from BaseUrlRequest.
 */
package com.priritor.business.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class BusinessCompanyReq extends BaseUrlRequest{
	private String URL = getYdyHost() + "ShangmaiApi/companySearch";
	public BusinessCompanyReq(int Method , IVolleyResponse response){
		super(Method, response);
	}
	@Override
	public String getUrl(){
		return URL;
	}
	
	public void setParams(String company){
		addParams("company", company);
	}
}
