/*
 * Loads the vehicle length and vehicle type options from userapi/getCarType on the
 * getYunTongHost() host. It returns them as one LogisticsBean rather than as the raw reply. send
 * queues the request with the fixed request id 37001 and no parameters.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.LogisticsBean;
import com.priritor.special.models.TransportInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

/**
 * 车辆类型
 * 
 *
 */

public class LogisticsCarTypeReq extends BaseUrlRequest {
	public LogisticsCarTypeReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}
	@Override
	public String getUrl() {
		return url;
	}
	@Override
	public int getMethod() {
		return 0;
	}
	public  String url = BaseUrlRequest.getYunTongHost() + "userapi/getCarType";
	public static void send(IVolleyResponse dataParser){
		LogisticsCarTypeReq req = new LogisticsCarTypeReq(37001,dataParser);
		CMainHttp.getInstance().doRequest(req);	
	}
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		// The superclass parse must return an HttpJsonResponse, or this cast throws
		// ClassCastException; only its body object is used after that.
		JsonObject jo = ((HttpJsonResponse)super.doParse(request,responseString)).getBody();
		LogisticsBean l = new LogisticsBean();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// TransportInfo items. If car_long is absent, get returns null and fromJson yields null,
		// which leaves that list null in the bean.
		l.setCar_long( (ArrayList<TransportInfo>) mGson.fromJson(jo.get("car_long"),new TypeToken<ArrayList<TransportInfo>>(){}.getType()));
		l.setCar_type( (ArrayList<TransportInfo>) mGson.fromJson(jo.get("car_type"),new TypeToken<ArrayList<TransportInfo>>(){}.getType()));
		return l;
	}
}
