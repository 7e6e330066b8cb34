/*
 * Sends a report for an item to comment/report.groovy on the priritor host, by id and numeric
 * type.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class DougouReportReq extends BaseUrlRequest{
	private String URL = "comment/report.groovy";
	
	public DougouReportReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}

	@Override
	public String getUrl() {
		// There is no getMethod override here, so the method code comes from BaseUrlRequest.
		return getPriritorHost().concat(URL);
	}
	
	public void setParams(Long id,int type){
		// String.valueOf turns a null id into the text "null" instead of throwing.
		addParams("id", String.valueOf(id));
		addParams("type", String.valueOf(type));
	}
	
}
