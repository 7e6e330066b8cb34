/*
 * Queries the cloud host's hasUserTypeOrg interface either by user id or by org alias. When the
 * body's is_net_red is "1", doParse passes the matching counterpart to an optional PopCallBack;
 * otherwise it passes null. It then returns the base parse result.
 */
package com.veldania.priritor.GCTV.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CheckUserTypeOrgReq extends BaseUrlRequest{
    public String URL = UrlConfig.getCloudingHost() + "interface/hasUserTypeOrg";
    OATimeWidgit.PopCallBack callBack;
    /**
     * setParams sets this to true and setOrg sets it to false, so whichever was called last
     * decides which body field doParse reports.
     */
    boolean hasUserId = false;
	public CheckUserTypeOrgReq(int what,IVolleyResponse listener) {
		super(1212121, listener);		
	}
	public void setCallBack(OATimeWidgit.PopCallBack callBack) {
		if(callBack != null){
			this.callBack = callBack;
		}
	}
	@Override
	public String getUrl() {
		return URL;
	}

	public void setParams(String userid){
		hasUserId = true;
		addParams("userid", userid);
	}
	
	public void setOrg(String org_alias){
		hasUserId = false;
		addParams("org_alias", org_alias);
	}
	@Override
	public Object doParse(CVolleyRequest request, String response) throws Exception {
		try{
			JsonObject object = new JsonParser().parse(response).getAsJsonObject();
			HttpJsonResponse json = new HttpJsonResponse(object);
			// A malformed body or a missing field throws inside the try. The callback is then
			// skipped, only the stack trace is printed, and the base parse still runs.
			if("1".equals(json.getBody().get("is_net_red").getAsString())){
				//是红人
				if(callBack != null){
					// A lookup by org alias gives the callback the userid; a lookup by user id
					// gives it the org_alias.
					if(!hasUserId){
						callBack.callBack(json.getBody().get("userid").getAsString());
					}else{
						callBack.callBack(json.getBody().get("org_alias").getAsString());
					}
				}
			}else{
				//不是红人
				if(callBack != null){
					callBack.callBack(null);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.doParse(request, response);
	}
}
