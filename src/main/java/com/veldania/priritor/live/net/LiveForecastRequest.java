/*
 * Sends add and cancel requests for a forecast entry identified by foreId, using the shared
 * BaseUrlRequest machinery. Each static helper creates a fresh request with a fixed id (210012 for
 * add, 210013 for cancel), appends the matching path to HOST, sets foreId and the current token,
 * and hands the request to CMainHttp. Replies go to the given IVolleyResponse, and parsing is left
 * to the superclass.
 */
package com.veldania.priritor.live.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class LiveForecastRequest  extends BaseUrlRequest {
	
	public static final String FORECAST_ADD_URL_SUFFIX = "live/add.user.foreshow.groovy";
	
	public static final String FORECAST_CANCEL_URL_SUFFIX = "live/del.user.foreshow.groovy";
	
    /**
     * Starts at HOST, and addURLSuffix appends to it. Because each helper builds a new request,
     * each URL gets exactly one suffix; a reused instance would keep every suffix appended to it.
     */
    public String URL = HOST;

	public LiveForecastRequest(int requestId, IVolleyResponse iVolleyResponse) {
		super(requestId, iVolleyResponse);
	}

	public static void doForecastAddRequest(String foreId,IVolleyResponse iVolleyResponse) {
		LiveForecastRequest request = new  LiveForecastRequest( 210012,iVolleyResponse);
		request.addURLSuffix(FORECAST_ADD_URL_SUFFIX);
		request.setParams(foreId);
		CMainHttp.getInstance().doRequest(request);
	}

	public static void doForecastCancelRequest(String foreId,IVolleyResponse iVolleyResponse) {
		LiveForecastRequest request = new  LiveForecastRequest( 210013,iVolleyResponse);
		request.addURLSuffix(FORECAST_CANCEL_URL_SUFFIX);
		request.setParams(foreId);
		CMainHttp.getInstance().doRequest(request);
	}
	
	@Override
    public String getUrl() {
        return URL;
    }
	
	@Override
	public int getMethod() {
		// POST
		return 1;
	}
	
	/**
	 * The token comes from SYUserManager at call time, not from the LiveServicesHelper source that
	 * BaseRequst uses for its shared token.
	 */
	public void setParams(String foreId) {
		addParams("foreId", foreId);
		addParams("token", SYUserManager.getInstance().getToken());
	}
	
	@Override
    public Object doParse(CVolleyRequest request, String response) throws Exception {
    	return super.doParse(request,response);
    }
	
	private void addURLSuffix(String urlSuffix) {
		URL += urlSuffix;
	} 

}
